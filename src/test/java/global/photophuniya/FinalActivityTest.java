/*
 * Drives Final_Activity under Robolectric with native graphics and checks what its views show
 * after clicks. Every effect button must give a pixel result not seen before, and the effect and
 * frame strips must swap visibility. Saving must write a framed PNG and open My Creations, and
 * back while offline must clear the edited picture and go home. Each test starts from the gradient
 * that the @Before method puts in the static AppState fields, so Final_Activity must be built only
 * after that setup. Results are read back from an ImageView's BitmapDrawable.
 */
package global.photophuniya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import unnamed.AppState;

/** The final screen: effects, frames, save and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalActivityTest {
    /**
     * The gradient built before each test, kept so the save test can compare the written PNG with
     * a source pixel.
     */
    private Bitmap picture;

    @Before
    public void editedPicture() {
        // 40 by 30 pixels, with each channel varying by x or y and staying within 0..255: at x=39
        // red is 234 and blue is 44, and at y=29 green is 232.
        picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                picture.setPixel(x, y, Color.rgb(x * 6, y * 8, 200 - x * 4));
            }
        }
        // Both static fields get the same bitmap object, so the activity starts with an edit equal
        // to the original; being static, they must be reset here before every test.
        AppState.editedBitmap = picture;
        AppState.originalBitmap = picture;
    }

    /**
     * Copies the shown bitmap's pixels row by row into one array, with a stride equal to the
     * width, so Arrays.hashCode can fingerprint the result; a drawable that is not a
     * BitmapDrawable throws ClassCastException.
     */
    private static int[] pixels(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Test
    public void eachEffectButtonShowsThePictureChangedInItsOwnWay() throws Exception {
        Final_Activity screen = Robolectric.buildActivity(Final_Activity.class).setup().get();
        ImageView shown = (ImageView) screen.findViewById(R.id.ivfinal);
        Set<Integer> results = new HashSet<>();
        // The untouched picture's hash goes in first, so an effect that leaves the picture
        // unchanged also fails the check below.
        results.add(Arrays.hashCode(pixels(shown)));
        for (int i = 1; i <= 32; i++) {
            // Button ids are found by name through reflection on R.id, from pcpe_hsv_img_1 to
            // pcpe_hsv_img_32; a missing name throws NoSuchFieldException and fails the test.
            screen.findViewById(R.id.class.getField("pcpe_hsv_img_" + i).getInt(null)).performClick();
            // Set.add returns false for a hash already seen, so two effects giving identical
            // pixels fail with the effect's number in the message.
            assertTrue("effect " + i, results.add(Arrays.hashCode(pixels(shown))));
        }
    }

    @Test
    public void theStripsToggleAndAFrameShowsOverThePicture() {
        Final_Activity screen = Robolectric.buildActivity(Final_Activity.class).setup().get();
        View effects = screen.findViewById(R.id.pcpe_hsv_img_effect_d);
        View frames = screen.findViewById(R.id.scrollFrame);
        // Tapping the frame tab must show the frame strip and its container and hide the effect
        // strip; the effect tab then swaps them back.
        screen.findViewById(R.id.ivFrame1).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.childlayout).getVisibility());
        assertEquals(View.VISIBLE, frames.getVisibility());
        assertEquals(View.GONE, effects.getVisibility());
        screen.findViewById(R.id.ivEffect).performClick();
        assertEquals(View.VISIBLE, effects.getVisibility());
        assertEquals(View.GONE, frames.getVisibility());

        // Choosing the third frame puts its bitmap in the overlay view: the corner pixel must be
        // exactly this opaque color and (150,150) fully transparent, leaving the picture beneath
        // it visible.
        screen.findViewById(R.id.fr3).performClick();
        Bitmap frame = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.ivfinal_frame))
                .getDrawable()).getBitmap();
        assertEquals(0xFFFDD835, frame.getPixel(2, 2));
        assertEquals(0, Color.alpha(frame.getPixel(150, 150)));
    }

    @Test
    public void saveWritesThePictureWithItsFrameAndMyCreationsShowsIt() throws Exception {
        Final_Activity screen = Robolectric.buildActivity(Final_Activity.class).setup().get();
        // Online by default, the banner holder must get exactly one child view.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.adView)).getChildCount());
        // A frame is chosen first so the saved PNG carries the corner color checked below.
        screen.findViewById(R.id.fr1).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), AppState.APP_FOLDER);
        // A plain file in the folder's place makes the write fail.
        assertTrue(folder.createNewFile());
        // With the folder's path taken by a plain file, save must toast the failure, broadcast
        // nothing and start no activity.
        screen.findViewById(R.id.ivsave).performClick();
        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(screen.getApplication()).getBroadcastIntents().isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Removing the file lets the second save create the folder and write exactly one PNG into
        // it.
        assertTrue(folder.delete());
        screen.findViewById(R.id.ivsave).performClick();
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        View layout = screen.findViewById(R.id.rlsave123);
        // The PNG must be as wide as the laid-out save layout, so it is a capture of that layout
        // rather than the bare bitmap.
        assertEquals(layout.getWidth(), png.getWidth());
        assertEquals(0xFFE53935, png.getPixel(2, 2));
        // fitCenter scales the picture up by 8: its middle pixel lands in the middle.
        int expected = picture.getPixel(20, 15);
        // Scaled by 8, source column 20 covers columns 160 to 167 of a 320-wide picture, so +4
        // steps from the boundary at the middle into that block's center, away from the blending
        // at its edges.
        int middle = png.getPixel(png.getWidth() / 2 + 4, png.getHeight() / 2 + 4);
        // Shifts 0, 8 and 16 compare blue, green and red one byte at a time, each within 8 to
        // allow for scaling; alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xFF, middle >> shift & 0xFF, 8);
        }
        // The save must broadcast a media scan whose data path is the written file.
        Intent scan = shadowOf(screen.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getPath(), scan.getData().getPath());

        // My Creations must then be started and, built from that same intent, list the new file
        // first in its grid.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), open.getComponent().getClassName());
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class, open)
                .setup().get();
        GridView grid = (GridView) creations.findViewById(R.id.grv_mycreation);
        assertEquals(saved[0].getPath(), grid.getAdapter().getItem(0));
    }

    @Test
    public void offlineTheBannerPlaceIsGoneAndBackLeavesTheEditForHome() {
        // The editor is built first so the test can check that going back finishes it, and the
        // network is turned off before the final screen is built.
        Edit_Activity editor = Robolectric.buildActivity(Edit_Activity.class).setup().get();
        shadowOf((ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Final_Activity screen = Robolectric.buildActivity(Final_Activity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());

        // Back must clear the static edited picture, finish the editor and start the home screen;
        // idling the main looper first runs any work that back posted.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppState.editedBitmap);
        assertTrue(editor.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Checks MyCreationActivity against the app folder on Robolectric's external storage. With saved
 * PNGs present, the grid lists them and hides the empty-state view; with none, the empty view
 * shows, and offline the ad holder is hidden. A third test checks that home starts SplashActivity
 * and that back broadcasts ACTION_CLOSE and finishes.
 */
package global.photophuniya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppState;

/** My Creations: the grid of saved pictures, its empty text, home and back. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    @Test
    public void theSavedPicturesShowInTheGrid() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), AppState.APP_FOLDER);
        // Creates the folder if it is absent so the streams below can open files in it; the result
        // is not checked.
        folder.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            FileOutputStream out = new FileOutputStream(new File(folder, name));
            // Blank 600 by 400 bitmaps are enough, because the grid only needs two readable PNG
            // files, not any particular content.
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        MyCreationActivity creations =
                Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        GridView grid = (GridView) creations.findViewById(R.id.grv_mycreation);
        // There must be one grid item per file, and the first cell, built with no recycled view,
        // must already hold a drawable.
        assertEquals(2, grid.getAdapter().getCount());
        ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid);
        assertNotNull(cell.getDrawable());
        assertEquals(View.GONE, creations.findViewById(R.id.img_mycreation).getVisibility());
        assertEquals(View.VISIBLE, creations.findViewById(R.id.adviewer).getVisibility());
    }

    @Test
    public void withNoPicturesTheEmptyTextShowsAndOfflineNoAd() {
        // The network is turned off before the screen is built, and no files are written in this
        // test, so the grid must be empty and the ad holder gone.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MyCreationActivity creations =
                Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(0, ((GridView) creations.findViewById(R.id.grv_mycreation)).getCount());
        assertEquals(View.VISIBLE, creations.findViewById(R.id.img_mycreation).getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.adviewer).getVisibility());
    }

    @Test
    public void homeReturnsToTheHomeScreenAndBackClosesTheEditingFlow() {
        MyCreationActivity creations =
                Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Home must start SplashActivity, which is read from the shadow's queue of started
        // activities.
        creations.findViewById(R.id.home).performClick();
        Intent home = shadowOf(creations).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), home.getComponent().getClassName());

        // Back must send ACTION_CLOSE as the first broadcast recorded in this test and finish the
        // screen.
        creations.onBackPressed();
        assertEquals("ACTION_CLOSE",
                shadowOf(creations.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(creations.isFinishing());
    }
}

/*
 * Drives Edit_Activity under Robolectric with native graphics, so drawing produces real pixels
 * that can be read back. Touches are built as raw MotionEvents and sent to the PhotoSortrView.
 * Results are checked by rendering that view into a bitmap and reading single pixels, or by
 * reading AppState after done. The third test also feeds the picker result and the close broadcast
 * through Robolectric's shadows.
 */
package global.photophuniya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppState;

/** The editor: a picked photo, stickers moved, scaled, raised and undone, strokes, done. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    /**
     * The colours expected from the first and second stickers.
     */
    private static final int RED = 0xFFE53935;
    private static final int GREEN = 0xFF43A047;

    /** Sends a touch with one or two fingers, given as x, y pairs. */
    static void touch(View view, int action, float... xy) {
        // Pointer ids run from 0 to count - 1 and the action is used as given, so a two-finger
        // move reaches the view without a pointer-down first, and DragHelper sees it as a change
        // in finger count.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    static int pixel(View view, int x, int y) {
        // Renders the view afresh on each call, so the pixel reflects the latest state.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void aStickerIsAddedInTheMiddleDraggedAndSpreadUpToItsLimit() {
        Edit_Activity editor = Robolectric.buildActivity(Edit_Activity.class).setup().get();
        View canvas = editor.findViewById(R.id.sortr);
        int x = canvas.getWidth() / 2;
        int y = canvas.getHeight() / 2;
        editor.findViewById(R.id.stk1).performClick();
        // The circle, 56 pixels in radius, shows at 1.25 times its size: 70 pixels.
        assertEquals(RED, pixel(canvas, x + 65, y));
        assertNotEquals(RED, pixel(canvas, x + 100, y));

        drag(canvas, x, y, x + 30, y);
        // After a 30-pixel drag the centre is at x + 30, so the right edge reaches x + 100 and the
        // left edge only x - 40.
        assertEquals(RED, pixel(canvas, x + 90, y));
        assertNotEquals(RED, pixel(canvas, x - 65, y));

        touch(canvas, MotionEvent.ACTION_DOWN, x + 30, y);
        // This move adds a second finger, so DragHelper restarts from here with a span of 20 and
        // the sticker does not move.
        touch(canvas, MotionEvent.ACTION_MOVE, x + 30, y, x + 50, y);
        touch(canvas, MotionEvent.ACTION_MOVE, x + 30, y, x + 130, y);
        touch(canvas, MotionEvent.ACTION_UP, x + 30, y);
        // Spread five times apart, it stops at twice its size: 112 pixels.
        assertEquals(RED, pixel(canvas, x + 30 + 105, y));
        assertNotEquals(RED, pixel(canvas, x + 30 + 125, y));
    }

    @Test
    public void aPressPicksTheTopmostStickerAndBringsItToTheFrontAndUndoRemovesIt() {
        Edit_Activity editor = Robolectric.buildActivity(Edit_Activity.class).setup().get();
        View canvas = editor.findViewById(R.id.sortr);
        int x = canvas.getWidth() / 2;
        int y = canvas.getHeight() / 2;
        editor.findViewById(R.id.stk1).performClick();
        // Red's centre moves to x + 60, so it spans x - 10 to x + 130 and reaches under the green
        // sticker added at the centre.
        drag(canvas, x, y, x + 60, y);
        editor.findViewById(R.id.stk2).performClick();
        // The newer sticker is drawn over the older one where they meet.
        assertEquals(GREEN, pixel(canvas, x + 50, y));

        // x + 120 lies within red alone, so the press picks red and raises it above green.
        touch(canvas, MotionEvent.ACTION_DOWN, x + 120, y);
        touch(canvas, MotionEvent.ACTION_UP, x + 120, y);
        assertEquals(RED, pixel(canvas, x + 50, y));

        // x + 50 now hits red, the topmost sticker; dragging it 100 pixels down uncovers green at
        // x + 50.
        drag(canvas, x + 50, y, x + 50, y + 100);
        assertEquals(GREEN, pixel(canvas, x + 50, y));
        assertEquals(RED, pixel(canvas, x + 50, y + 100));

        editor.findViewById(R.id.undo).performClick();
        // Undo takes red off, checked at red's last position.
        assertNotEquals(RED, pixel(canvas, x + 50, y + 100));
    }

    @Test
    public void aPickedPhotoWithItsStickerAndStrokeGoesToTheFinalScreen() throws Exception {
        Edit_Activity editor = Robolectric.buildActivity(Edit_Activity.class).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // A 200 by 150 yellow PNG is written to a temporary file and returned as the pick's data
        // address, so the editor takes its decoding branch.
        Bitmap yellow = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        yellow.eraseColor(Color.YELLOW);
        File file = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(file);
        yellow.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // The width shows that the file was decoded rather than the camera extra read.
        assertEquals(200, AppState.originalBitmap.getWidth());

        View canvas = editor.findViewById(R.id.sortr);
        int x = canvas.getWidth() / 2;
        int y = canvas.getHeight() / 2;
        editor.findViewById(R.id.stk1).performClick();
        // Colour buttons are found by tag, the same string that onClick passes to setColor.
        editor.getWindow().getDecorView().findViewWithTag("#1E88E5").performClick();
        // A press on the sticker draws nothing; the stroke after it has the colour again.
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        touch(canvas, MotionEvent.ACTION_UP, x, y);
        touch(canvas, MotionEvent.ACTION_DOWN, 20, 20);
        touch(canvas, MotionEvent.ACTION_MOVE, 80, 20);
        touch(canvas, MotionEvent.ACTION_UP, 80, 20);

        editor.findViewById(R.id.done).performClick();
        // (50, 20) lies on the blue stroke from (20, 20) to (80, 20), the centre lies on the red
        // sticker, and (20, y) shows only the yellow photo.
        assertEquals(0xFF1E88E5, AppState.editedBitmap.getPixel(50, 20));
        assertEquals(RED, AppState.editedBitmap.getPixel(x, y));
        assertEquals(Color.YELLOW, AppState.editedBitmap.getPixel(20, y));
        assertEquals(Final_Activity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        editor.sendBroadcast(new Intent("ACTION_CLOSE"));
        // Runs the queued broadcast delivery, so the receiver's finish has happened before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }
}

/*
 * Runs the editing screen in three stages. On a fresh start it asks for a photo and shows the
 * returned bitmap under a PhotoSortrView. onClick then routes each button to a sticker, undo or
 * colour call, and done captures saveLayout and opens Final_Activity. For its whole life the
 * activity listens for an ACTION_CLOSE broadcast that finishes it.
 */
package global.photophuniya;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.AppState;

/**
 * The editor: a photo from the camera or the gallery with stickers and strokes drawn over it.
 * Done hands the composed picture to Final_Activity through AppState.editedBitmap.
 */
public class Edit_Activity extends Activity {
    /**
     * Request code that onActivityResult checks for, so results of any other request are ignored.
     */
    static final int PICK_PHOTO = 1;
    /** The photo with the PhotoSortrView over it: what done captures. */
    public static RelativeLayout saveLayout;
    private ImageView photoView;
    private PhotoSortrView photoSortrView;

    // Final_Activity and MyCreationActivity send ACTION_CLOSE when the user leaves the editing flow.
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        saveLayout = (RelativeLayout) findViewById(R.id.saveLayout);
        photoView = (ImageView) findViewById(R.id.photo);
        photoSortrView = (PhotoSortrView) findViewById(R.id.sortr);
        // Paired with the unregister in onDestroy; the action string must match the one the other
        // screens broadcast.
        registerReceiver(closeReceiver, new IntentFilter("ACTION_CLOSE"));

        // Only on a fresh start: after a recreation savedInstanceState is non-null, so the picker
        // is not opened a second time.
        if (savedInstanceState == null) {
            Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            Intent chooser = Intent.createChooser(gallery, "Pick a photo");
            // The camera capture intent is offered next to the gallery apps in the same chooser,
            // so one result path serves both sources.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
            startActivityForResult(chooser, PICK_PHOTO);
        }
    }

    /** The gallery answers with the picture's address, the camera with a small bitmap. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a result for another request or a missing intent leaves the photo view
        // as it was.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // A content address is decoded at full size from the resolver's stream; without one,
            // the bitmap is read from the data extra. Any failure in either branch is caught
            // below, and the previous photo stays in place.
            Bitmap photo = data.getData() != null
                    ? BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()))
                    : (Bitmap) data.getExtras().get("data");
            photoView.setImageBitmap(photo);
            AppState.originalBitmap = photo;
        } catch (Exception e) {
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stk1:
                photoSortrView.addImageResource(this, R.drawable.sticker_1);
                break;
            case R.id.stk2:
                photoSortrView.addImageResource(this, R.drawable.sticker_2);
                break;
            case R.id.stk3:
                photoSortrView.addImageResource(this, R.drawable.sticker_3);
                break;
            case R.id.undo:
                photoSortrView.undo();
                break;
            case R.id.done:
                // The drawing cache stays enabled; Final_Activity's back disables it.
                saveLayout.setDrawingCacheEnabled(true);
                AppState.editedBitmap = Bitmap.createBitmap(saveLayout.getDrawingCache());
                startActivity(new Intent(this, Final_Activity.class));
                break;
            default:
                // The colour buttons carry their colour as their tag.
                photoSortrView.setColor((String) v.getTag());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}

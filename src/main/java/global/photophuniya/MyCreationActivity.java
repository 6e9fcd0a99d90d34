/*
 * Lists the picture files saved in the app's folder on external storage as a grid, and shows a
 * placeholder label when there are none. Everything happens once in onCreate: the views are bound,
 * the ad panel is shown only when the device is online, and then the folder is scanned into the
 * adapter's list. Back broadcasts a close action and finishes, while the home image returns to
 * SplashActivity.
 */
package global.photophuniya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppState;
import unnamed.CreationAdapter;

public class MyCreationActivity extends Activity {
    GridView gridView;
    CreationAdapter adapter;
    ArrayList<String> creations;
    private ImageView homeButton;
    private File tempFile;
    TextView emptyText;
    @Override
    public void onBackPressed() {

        // Any receiver registered for the "ACTION_CLOSE" action gets this broadcast before the
        // screen finishes.
        sendBroadcast(new Intent("ACTION_CLOSE"));
        finish();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_creation);

        emptyText = (TextView) findViewById(R.id.img_mycreation);

        // This list backs the adapter, and the empty-label check at the end of onCreate reads it.
        creations = new ArrayList<String>();
        gridView = (GridView) findViewById(R.id.grv_mycreation);
        adapter = new CreationAdapter(MyCreationActivity.this,
                R.layout.grid_mycreation_gridadpater, creations);
        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);
        homeButton = (ImageView) findViewById(R.id.home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyCreationActivity.this,
                        SplashActivity.class);
                // CLEAR_TOP reuses a SplashActivity already in the back stack and drops the
                // screens above it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);


            }
        });


        // Uses external storage when it is mounted and falls back to the app's private files
        // directory otherwise.
        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {
            this.tempFile = new File(Environment.getExternalStorageDirectory(),
                    "temp_photo.jpg");
        } else {
            this.tempFile = new File(getFilesDir(), "temp_photo.jpg");
        }



        LinearLayout viewer = (LinearLayout) findViewById(R.id.adviewer);
        // The ad panel stays GONE when offline, so no request is built without a connection.
        if (AppState.isOnline(MyCreationActivity.this)) {

            viewer.setVisibility(View.VISIBLE);
            NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView1);


            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);



        } else {
            viewer.setVisibility(View.GONE);

        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });


        try {
            String BASE_DIR = Environment.getExternalStorageDirectory().toString();

            // mkdirs creates the folder on first run, so the listing below finds an empty
            // directory rather than a missing one.
            File newImagesFolder = new File(BASE_DIR + "/" +  AppState.APP_FOLDER );
            newImagesFolder.mkdirs();

            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppState.APP_FOLDER );
            // listFiles returns null when the folder cannot be read, and the loop then throws into
            // the empty catch, which leaves the grid empty. The order of the entries is whatever
            // the file system reports.
            File[] files = dir.listFiles();
            for (File f : files) {

                if (!f.isDirectory()) {
                    adapter.add(f.getAbsolutePath());
                }
            }
        } catch (Exception e) {
        }
        // The label is chosen only after the scan, so it shows when no plain file was found or the
        // listing failed.
        if (!creations.isEmpty())
            emptyText.setVisibility(View.GONE);
        else
            emptyText.setVisibility(View.VISIBLE);

    }

}

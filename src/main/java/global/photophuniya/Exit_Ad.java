/*
 * Fills a grid with promoted apps. It prefers the list SplashActivity already holds and otherwise
 * asks SplashActivity.loadApps for the list under appGridBackKey. Tapping a cell opens that app's
 * link with an ACTION_VIEW intent, and both buttons share onClick.
 */
package global.photophuniya;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import unnamed.AppInfo;
import unnamed.AppListAdapter;

/**
 * The exit screen: the promoted apps beyond the drawer's, an Exit button that closes the app and
 * a Cancel button that, like back, returns to the home screen.
 */
public class Exit_Ad extends Activity {
    private ArrayList<AppInfo> apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        apps = SplashActivity.extraApps.isEmpty()
                ? SplashActivity.loadApps(this, SplashActivity.appGridBackKey)
                : SplashActivity.extraApps;
        GridView grid = (GridView) findViewById(R.id.exit_grid);
        // With a null list the grid gets no adapter, so it shows no cells and nothing can be
        // tapped.
        if (apps != null) {
            grid.setAdapter(new AppListAdapter(this, apps));
        }
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A link that no installed app can open, or a missing one, throws here, and the
                // tap then does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(apps.get(position).getLink())));
                } catch (Exception e) {
                }
            }
        });
    }

    public void onClick(View v) {
        if (v.getId() == R.id.exit_yes) {
            // finishAffinity closes this screen and the ones beneath it in the task; finish closes
            // only this one.
            finishAffinity();
        } else {
            finish();
        }
    }
}

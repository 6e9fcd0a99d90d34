/*
 * Runs the app's home screen: three image buttons open the editor, the saved-creations grid or the
 * store page, and a drawer lists other apps. The drawer data comes from a JSON feed fetched by
 * LoadAppsTask into the static lists apps and extraApps. Those lists are also saved in
 * SharedPreferences as Gson JSON, so the drawer can be filled while offline. A NetworkReceiver
 * registered in loadAppList retries the fetch four seconds after the connection comes back. On
 * newer platforms, onCreate first asks for storage and camera permissions, and
 * onRequestPermissionsResult handles what the user chose.
 */
package global.photophuniya;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppInfo;
import unnamed.AppListAdapter;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.JsonFetcher;

public class SplashActivity extends BaseActivity
        implements View.OnClickListener, InterstitialAdListener, AppListFragment.OnItemSelectedListener {
    /**
     * Static, so a list filled once survives new instances of this screen; loadAppList reuses it
     * instead of fetching again.
     */
    public static ArrayList<AppInfo> apps = new ArrayList<>();
    public static ArrayList<AppInfo> extraApps = new ArrayList<>();
    /**
     * These JSON field names are read from the feed, and the two public keys name the
     * SharedPreferences entries.
     */
    static String dataKey = "data";
    static String appNameKey = "app_name";
    static String appLinkKey = "app_link";
    static String appIconKey = "app_icon";
    static String accountLinkKey = "account_link";
    public static String appListMainKey = "applistmain";
    public static String appGridBackKey = "appgridback";
    private ImageView startCamButton;
    private ImageView albumButton;
    private ImageView rateButton;
    private InterstitialAd interstitialAd;
    private AppListFragment appListFragment;
    private AppListAdapter appListAdapter;
    BroadcastReceiver networkReceiver;
    /**
     * Both flags are written in loadAppList, the receiver and LoadAppsTask. The delayed reload
     * reads appsLoaded to decide whether to fetch.
     */
    boolean networkWaiting = false;
    boolean appsLoaded = false;
    private ImageView dataButton;
    String storagePermissionMessage =  "Storage Permission required for this app";


    /**
     * The list is stored as JSON text under loadKey. With nothing saved, getString returns null
     * and Gson turns that into a null list, which callers check before use.
     */
    public static ArrayList<AppInfo> loadApps(Context context, String loadKey) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Type type = new TypeToken<ArrayList<AppInfo>>() {
        }.getType();
        String json = preferences.getString(loadKey,null);

        return new Gson().fromJson(json, type);
    }

    /**
     * Both buttons share one listener, which receives the pressed button as its which argument and
     * can tell them apart.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * Only read access is checked here. requestMissingPermissions also covers write and camera.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;

    }

    private void bindViews() {
        startCamButton = (ImageView) findViewById(R.id.startcam);
        albumButton = (ImageView) findViewById(R.id.btnalbum);
        rateButton = (ImageView) findViewById(R.id.btnrate);
        startCamButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
    }


    /**
     * Returns true when all three permissions are already granted. Otherwise it requests the
     * missing ones under request code 1, which onRequestPermissionsResult matches, and returns
     * false.
     */
    private boolean requestMissingPermissions() {
        // Collect the storage and camera permissions that are not granted yet
        int readPrevilege = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        int writePrevilege = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int cameraPrevilege = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);


        List<String> permissions = new ArrayList<String>();
        if (writePrevilege != PackageManager.PERMISSION_GRANTED) {
            permissions.add(WRITE_EXTERNAL_STORAGE);

        }
        if (readPrevilege != PackageManager.PERMISSION_GRANTED) {

            permissions.add(READ_EXTERNAL_STORAGE);
        }
        if (cameraPrevilege != PackageManager.PERMISSION_GRANTED) {

            permissions.add(Manifest.permission.CAMERA);
        }


        if (!permissions.isEmpty()) {
            // We don't have permission so prompt the user

            ActivityCompat.requestPermissions(

                    this,
                    permissions.toArray(new String[permissions.size()]),
                    1
            );

            return false;
        }

        return true;


    }


    /**
     * appListFragment must already be set by setupDrawer, because the branches below fill its
     * adapter.
     */
    private void loadAppList() {

        networkWaiting = true;
        // An empty static list means nothing was loaded in this process yet. Online, that means a
        // fetch; offline, the last saved list is shown if one exists.
        if (apps.size() == 0) {
            if (AppState.isOnline(SplashActivity.this)) {
                LoadAppsTask loadAppTask = new LoadAppsTask(AppState.API_URL, SplashActivity.this);
                loadAppTask.execute();
            } else {
                appsLoaded = false;
                if (loadApps(this, appListMainKey) != null) {
                    System.out.println("DD-" + loadApps(this, appListMainKey));
                    showSavedApps(this);

                }
            }
        } else {
            setupAppList(this);
        }
        // The receiver registered here is unregistered in onDestroy.
        networkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    private void checkPermissions() {
        // Runtime permission prompts apply from API 23, which is above LOLLIPOP_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Check for permissions and request if needed
            if (!hasStoragePermission() && !requestMissingPermissions() && apps.size()==0){
                Toast.makeText(getApplicationContext(), "Set Permssion First !", Toast.LENGTH_SHORT ).show();
            }
        }
    }

    @Override
    public void onItemSelected(int position) {
        try {
            // The row is read from the list the drawer shows, which offline is the cached one.
            // Any failure, such as a null link or no browser, shows a toast.
            Uri webpage = Uri.parse(((AppInfo) appListFragment.getListAdapter().getItem(position))
                    .getLink());
            Intent i = new Intent(Intent.ACTION_VIEW, webpage);

            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unable to open app link",
                    Toast.LENGTH_SHORT).show();
        }
    }

    void setupAppList(Context context) {

            // Wraps the shared static list, so the drawer shows whatever the last fetch put there,
            // even when that is empty.
            appListAdapter = new AppListAdapter(context,apps);
            appListFragment.setListAdapter(appListAdapter);

    }

    void saveApps(Context context, ArrayList<AppInfo> saveApps,String saveKey) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(saveKey, new Gson().toJson(saveApps));
        // commit writes synchronously, so the saved list can be read back right after this
        // returns.
        editor.commit();
    }

    void setupDrawer() {
        // The fragment is looked up from the layout, and it must exist before loadAppList or
        // onItemSelected uses it.
        appListFragment = (AppListFragment) getSupportFragmentManager().findFragmentById(R.id.dapp_drawer);
        appListFragment.setUpDrawer(R.id.dapp_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        dataButton = (ImageView) findViewById(R.id.dData);
        Animation blink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        dataButton.startAnimation(blink);


        dataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appListFragment.openDrawer();
            }
        });


    }


    void showSavedApps(Context context) {

        // The saved list is read again from preferences rather than from the static list, which is
        // empty at this point when offline.
        appListFragment.setListAdapter(new AppListAdapter(context,loadApps(this, appListMainKey)));

    }

    public void reloadAfterDelay(final Context context) {
        System.out.println("DD-okok");


        // The Handler is tied to the calling thread's looper, and the receiver calls it on the
        // main thread. Both conditions are checked again when the four seconds are up, so a fetch
        // that finished meanwhile or a dropped connection skips the reload.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!appsLoaded && AppState.isOnline(SplashActivity.this)) {
                    try {
                        // A full list is just rebound. An empty one starts a new fetch, and any
                        // exception from starting it is swallowed.
                        if (apps.size() == 0) {
                            LoadAppsTask loadAppsTask = new LoadAppsTask(AppState.API_URL, context);
                            loadAppsTask.execute();
                        } else {
                            setupAppList(context);
                        }

                    } catch (Exception e) {
                    }

                }
            }
        }, 4000);
    }

    @Override
    public void onAdClicked(Ad arg0) {

    }

    @Override
    public void onAdLoaded(Ad arg0) {

        // This is the Facebook interstitial created for the album button; it is shown as soon as
        // it finishes loading.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens Exit_Ad instead of finishing this screen.
        Intent i = new Intent(this, Exit_Ad.class);

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

    }


    @Override
    public void onClick(View v) {
        // Each button builds its intent first and starts it after the ad code, so navigation never
        // waits for an ad.
        switch (v.getId()) {
            case R.id.startcam:

                Intent i = new Intent(SplashActivity.this, Edit_Activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                final com.google.android.gms.ads.InterstitialAd interstitial =
                        new com.google.android.gms.ads.InterstitialAd(this);
                interstitial.setAdUnitId(AppState.AD_UNIT_ID);
                interstitial.loadAd(new AdRequest.Builder()
                                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                                .build()
                );

                if (interstitial.isLoaded()) {
                    interstitial.show();
                }



                    // Once the ad is closed, the listener shows it again if it still reports
                    // loaded.
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            if (interstitial.isLoaded()) {
                                interstitial.show();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                        }


                    });

                startActivity(i);
                break;
            case R.id.btnalbum:

                Intent j = new Intent(SplashActivity.this, MyCreationActivity.class);
                j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (AppState.isOnline(SplashActivity.this)) {


                    // Created only when online. This activity is its listener, so onAdLoaded
                    // displays it once it is ready.
                    interstitialAd = new InterstitialAd(this, AppState.INTERSTITIAL_AD_ID);
                    interstitialAd.setAdListener(this);

                    interstitialAd.loadAd();
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
                }

                startActivity(j);
                break;

            case R.id.btnrate:
                // Offline, no store intent is tried and a toast explains why. Online, a missing
                // handler for the store URL is caught and reported.
                if (AppState.isOnline(SplashActivity.this)) {
                    Uri marketUri = Uri.parse(AppState.MARKET_URL);
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                            marketUri);
                    try {
                        startActivity(marketIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(
                                getApplicationContext(),
                                " unable to find market app",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "No Internet Connection Available", Toast.LENGTH_SHORT)
                            .show();

                }

                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Views and the drawer are set up before loadAppList, which fills the drawer's adapter and
        // so needs appListFragment.
        bindViews();
        setupDrawer();
        checkPermissions();
        loadAppList();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in loadAppList, which onCreate always reaches.
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onError(Ad arg0, AdError arg1) {

    }

    @Override
    public void onInterstitialDismissed(Ad arg0) {

    }

    @Override
    public void onInterstitialDisplayed(Ad arg0) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 1 is the one requestMissingPermissions uses.
            case 1: {
                // Map to store the permissions and their respective grant results
                Map<String, Integer> permissionMap = new HashMap<>();

                // Permissions missing from the result count as granted
                permissionMap.put(READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                permissionMap.put(WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                permissionMap.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);


                // Make sure that the grantResults isn't empty
                if (grantResults.length > 0) {
                    // Put the permissions and their results in the map
                    for (int index = 0; index < permissions.length; index++) {
                        // The platform gives permissions and grantResults in matching order, so
                        // each index pairs a name with its result.
                        permissionMap.put(permissions[index], grantResults[index]);
                    }

                    // React only when read, write and camera are all denied
                    if ((permissionMap.get(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) &&
                             (permissionMap.get(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                             && (permissionMap.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED )) {
                        // When no rationale is due for any of the three, the prompt will not
                        // appear again, so the user is sent to settings.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

                            // User has denied and checked the box, suggest them to go to setting screen manually
                            Toast.makeText(SplashActivity.this, "Go to settings and enable permissions !", Toast.LENGTH_SHORT).show();

                        } else {
                            // Tell the user that permission is required
                            showMessageDialog(storagePermissionMessage, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        // Only OK asks again; Cancel reaches the listener too but
                                        // falls through the switch and does nothing.
                                        case DialogInterface.BUTTON_POSITIVE:
                                            requestMissingPermissions();

                                            break;
                                    }
                                }
                            });

                        }
                    }


                }
            }
        }
    }

    public class NetworkReceiver extends BroadcastReceiver {
        /**
         * The first broadcast only sets networkWaiting; every broadcast, the first included, goes
         * on to check the connection.
         */
        boolean firstEvent = true;

        @Override
        public void onReceive(final Context context, Intent intent) {
            Log.d("Network Available ", "Flag No 11");
            if (firstEvent) {
                firstEvent = false;
                networkWaiting = true;
                Log.d("Network Available ", "Flag No 22");

            }


            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);


            // Either transport reporting available is enough, and AppState.isOnline is asked again
            // before a reload is scheduled.
            if ((wifi != null && wifi.isAvailable()) || (mobile != null && mobile.isAvailable())) {
                Log.d("Network Available ", "Flag No 1");
                if (AppState.isOnline(SplashActivity.this)) {
                    Log.d("Network Available ", "Flag No 2");
                    reloadAfterDelay(context);
                    networkWaiting = false;
                    // Clearing appsLoaded here runs before the delayed Runnable does, so after
                    // four seconds the reload still goes ahead, either rebinding a full list or
                    // fetching an empty one again.
                    appsLoaded = false;
                }
            }
        }


    }

    /**
     * Fetches the feed off the main thread. onPreExecute and onPostExecute run on the main thread,
     * which clears and then refills the shared static lists.
     */
    class LoadAppsTask extends AsyncTask<Object, Object, JSONObject> {
        String url;
        JSONArray jsonApps = new JSONArray();
        Context context;


        LoadAppsTask(String url, Context context) {
            this.url = url;
            this.context = context;
        }

        protected JSONObject fetchJson(String... params) {
            return new JsonFetcher().fetch(url);
        }

        /**
         * A null result leaves appsLoaded unchanged and still binds the drawer, which then shows
         * the list emptied in onPreExecute.
         */
        protected void handleResult(JSONObject obj) {
            if (obj != null) {
                appsLoaded = true;
                try {
                    jsonApps = obj.getJSONArray(dataKey);
                    // Drops what an overlapping task added, so only this result stays.
                    apps.clear();
                    extraApps.clear();
                    // With 12 entries, indices 0 to 8 go to apps and 9 to 11 go to extraApps. A
                    // missing field makes getString throw JSONException, which ends the loop and
                    // keeps the entries added so far.
                    for (int i = 0; i < jsonApps.length(); i++) {

                        AppInfo appInfo = new AppInfo();
                        JSONObject jsonObj = jsonApps.getJSONObject(i);
                        String appName = jsonObj.getString(appNameKey);
                        String appLink = jsonObj.getString(appLinkKey);
                        String appAccountLink = jsonObj.getString(accountLinkKey);
                        String iconUrl = jsonObj.getString(appIconKey);
                        appInfo.setName(appName);
                        appInfo.setLink(appLink);
                        appInfo.setAccountLink(appAccountLink);
                        appInfo.setIconUrl(iconUrl);
                        // The first nine entries go to the main list, the rest to the grid
                        if (i < 9) {
                            apps.add(appInfo);
                            // Each add is followed by a shuffle and a save, so the stored list
                            // always matches the current shuffled list.
                            Collections.shuffle(apps);
                            saveApps(context, apps, appListMainKey);

                        } else if (i > 8) {
                            extraApps.add(appInfo);
                            Collections.shuffle(extraApps);
                            saveApps(context, extraApps, appGridBackKey);

                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            // Runs even after a JSONException, so a partly parsed feed is still shown.
            setupAppList(context);
        }

        @Override
        protected JSONObject doInBackground(Object... args) {
            return this.fetchJson();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Emptied before the fetch, so the drawer never mixes stale entries with the new
            // result.
            apps.clear();
            extraApps.clear();
        }

        @Override
        protected void onPostExecute(JSONObject obj) {
            handleResult(obj);
        }


    }
}

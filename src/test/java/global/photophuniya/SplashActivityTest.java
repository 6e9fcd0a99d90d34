/*
 * Tests SplashActivity and Exit_Ad against a local HTTP server that AppListServer starts once for
 * the whole class. The home screen fetches its app lists in the background and fills the static
 * lists apps and extraApps. These lists persist across tests, so they are cleared before each one.
 * The helper idleUntil polls, running the main looper between sleeps, until a condition holds. The
 * tests cover the drawer and its taps, the stored list shown offline and reloaded on a network
 * change, the rate button, navigation, permission requests and denials, and the exit screen with
 * its fallback to stored apps.
 */
package global.photophuniya;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import applist.AppListServer;
import unnamed.AppInfo;

/** The home screen with its drawer of promoted apps, and the exit screen that back opens. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Shared by all tests: it is started before the first test and stopped after the last, so one
     * server answers every fetch.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startAppListServer() throws Exception {
        server = AppListServer.start(18089);
    }

    @AfterClass
    public static void stopAppListServer() {
        // stop(0) closes the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    @Before
    public void freshStart() {
        // The lists are static, so without clearing them a test would see the previous test's
        // apps, and idleUntil conditions could pass at once.
        SplashActivity.apps.clear();
        SplashActivity.extraApps.clear();
    }

    /**
     * Polls up to 200 times, 25 ms apart, about 5 seconds in all. Each pass runs posted
     * main-thread work, so results handed to the main looper get applied. The final assert fails
     * the test if the condition never held.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static SplashActivity startHome() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nine drawer apps and three extra apps count as a complete fetch, and startHome returns
        // only once both lists are filled.
        idleUntil(() -> SplashActivity.apps.size() == 9 && SplashActivity.extraApps.size() == 3);
        return home;
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online installs a connected Wi-Fi NetworkInfo; offline sets none, which the app must
        // read as no connection.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    private static ListAdapter drawerList(SplashActivity home) {
        // The drawer is a ListFragment found by its container id, and its adapter is where the
        // tests read rows and counts.
        return ((ListFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.dapp_drawer)).getListAdapter();
    }

    /** Each row shows its app's name and, once fetched, its icon. */
    private static void assertRowsShow(ListAdapter adapter, List<AppInfo> apps)
            throws Exception {
        assertEquals(apps.size(), adapter.getCount());
        for (int i = 0; i < apps.size(); i++) {
            // A fresh row is built to read the name; the same row is then passed back as
            // convertView, so the poll sees its icon once it is set.
            final View row = adapter.getView(i, null, null);
            assertEquals(apps.get(i).getName(),
                    ((TextView) row.findViewById(R.id.app_name)).getText().toString());
            // position copies i because a lambda can capture only effectively final locals.
            final int position = i;
            idleUntil(() -> ((ImageView) adapter.getView(position, row, null)
                    .findViewById(R.id.app_icon)).getDrawable() != null);
        }
    }

    private static void assertOpens(ShadowActivity screen, AppInfo app) {
        Intent intent = screen.getNextStartedActivity();
        // Opening an app must be a VIEW intent whose data is exactly the app's link.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app.getLink(), intent.getDataString());
    }

    @Test
    public void theDrawerListsTheNineFetchedAppsAndATapOpensOne() throws Exception {
        SplashActivity home = startHome();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        View drawerView = home.findViewById(R.id.dapp_drawer);
        // The drawer opens with an animation, so the loop advances the clock 16 ms at a time and
        // draws the window into an off-screen canvas, which drives the drawer's settling, up to
        // 100 times until it reports open.
        home.findViewById(R.id.dData).performClick();
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(drawerView); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            home.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(drawer.isDrawerOpen(drawerView));
        assertRowsShow(drawerList(home), SplashActivity.apps);

        AdapterView<?> list = ((ListFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.dapp_drawer)).getListView();
        // Tapping row 4 must open the fifth fetched app.
        list.performItemClick(null, 4, 4);
        assertOpens(shadowOf(home), SplashActivity.apps.get(4));

        // The extra apps must also have been stored under the key appgridback in the same order,
        // so they can be loaded without the network.
        ArrayList<AppInfo> saved = SplashActivity.loadApps(home, "appgridback");
        assertEquals(3, saved.size());
        assertEquals(SplashActivity.extraApps.get(0).getLink(), saved.get(0).getLink());
    }

    @Test
    public void offlineTheCachedAppsShowAndANetworkChangeReloads() throws Exception {
        // A first online run fills the stored lists; it is then destroyed and the static lists
        // cleared, so only the stored copy remains for the offline run.
        ActivityController<SplashActivity> first =
                Robolectric.buildActivity(SplashActivity.class).setup();
        idleUntil(() -> SplashActivity.apps.size() == 9 && SplashActivity.extraApps.size() == 3);
        first.destroy();
        freshStart();
        setOnline(false);
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ListAdapter cached = drawerList(home);
        // Offline, the drawer must show all nine apps while the static list stays empty, so the
        // rows come from the stored copy.
        assertEquals(9, cached.getCount());
        assertTrue(SplashActivity.apps.isEmpty());
        ((ListFragment) home.getSupportFragmentManager().findFragmentById(R.id.dapp_drawer))
                .getListView().performItemClick(null, 2, 2);
        // The expected app is read from the adapter, because the static list is empty here.
        assertOpens(shadowOf(home), (AppInfo) cached.getItem(2));

        setOnline(true);
        // Two network events: both delayed reloads find the list empty and fetch it.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The first idle delivers the broadcasts; idleFor then moves the clock 4 seconds ahead so
        // both delayed reloads run and start their fetches.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // A task queued behind both fetches ends after they have handed on their results.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute().get(5, TimeUnit.SECONDS);
        // This idle applies the handed-on results: even though two fetches finished, the list and
        // the drawer must hold exactly nine apps, not eighteen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, SplashActivity.apps.size());
        assertEquals(9, drawerList(home).getCount());
    }

    @Test
    public void rateOpensTheMarketOnlineAndToastsWhenItCannot() {
        // Online by default, rate must start a view of the market link for this package.
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View rate = home.findViewById(R.id.btnrate);
        rate.performClick();
        assertEquals("market://details?id=global.photophuniya",
                shadowOf(home).getNextStartedActivity().getDataString());

        // checkActivities(true) makes starting an activity that nothing can handle throw, so the
        // second tap must catch that and show a toast instead.
        shadowOf(home.getApplication()).checkActivities(true);
        rate.performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());

        // Offline, the tap must show a toast saying there is no connection.
        setOnline(false);
        rate.performClick();
        assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theButtonsAndBackOpenTheirScreens() {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each getNextStartedActivity call removes the intent it returns, so every assert sees the
        // one started by the click just before it.
        home.findViewById(R.id.startcam).performClick();
        assertEquals(Edit_Activity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnalbum).performClick();
        assertEquals(MyCreationActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.onBackPressed();
        assertEquals(Exit_Ad.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionsAreAskedAndADenialIsAnswered() {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Building the screen must request write, read and camera permissions in this order and
        // show a toast asking for them.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA},
                request.requestedPermissions);
        assertEquals("Set Permssion First !", ShadowToast.getTextOfLatestToast());

        // -1 is PackageManager.PERMISSION_DENIED, so all three permissions count as refused.
        int[] denied = {-1, -1, -1};
        // When a rationale should be shown, a denial must bring up a dialog whose positive button
        // asks again, which makes a new request object.
        shadowOf(home.getPackageManager())
                .setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        home.onRequestPermissionsResult(1, request.requestedPermissions, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(request, shadowOf(home).getLastRequestedPermission());

        // Without a rationale, the same denial must instead show a toast sending the user to
        // settings.
        shadowOf(home.getPackageManager())
                .setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false);
        home.onRequestPermissionsResult(1, request.requestedPermissions, denied);
        assertEquals("Go to settings and enable permissions !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsTheExtraAppsOnTheExitScreen() throws Exception {
        // Back from a home screen whose apps were fetched starts Exit_Ad, which is built here from
        // that same intent.
        SplashActivity home = startHome();
        home.onBackPressed();
        Exit_Ad exit = Robolectric.buildActivity(Exit_Ad.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        AdapterView<?> grid = (AdapterView<?>) exit.findViewById(R.id.exit_grid);
        assertRowsShow((ListAdapter) grid.getAdapter(), SplashActivity.extraApps);
        // Tapping cell 2 must open the third extra app.
        grid.performItemClick(null, 2, 2);
        assertOpens(shadowOf(exit), SplashActivity.extraApps.get(2));

        // The no button must finish the exit screen.
        exit.findViewById(R.id.exit_no).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void theExitScreenFallsBackToTheSavedAppsAndExitCloses() throws Exception {
        // A first run stores the extra apps; the copy keeps them for comparison after the static
        // lists are cleared.
        startHome();
        ArrayList<AppInfo> extra = new ArrayList<>(SplashActivity.extraApps);
        freshStart();
        // Built with no intent and with empty static lists, Exit_Ad must fall back to the three
        // stored apps, in stored order.
        Exit_Ad exit = Robolectric.buildActivity(Exit_Ad.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) exit.findViewById(R.id.exit_grid);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(extra.get(1).getName(), ((AppInfo) grid.getAdapter().getItem(1)).getName());

        // The yes button must also finish the exit screen.
        exit.findViewById(R.id.exit_yes).performClick();
        assertTrue(exit.isFinishing());
    }
}

/*
 * Runs SplashActivity with the app-list HTTP server up and waits for its drawer list. It then
 * draws the whole window into a bitmap and writes it to target/home.png. The server is stopped in
 * finally, so a failure does not leave the port bound.
 */
package global.photophuniya;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import applist.AppListServer;

/**
 * Starts the app as a person would, with the app-list stand-in serving: SplashActivity under
 * Robolectric, the Android host here. It saves the screen it shows as target/home.png. The
 * README's start command runs it; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        HttpServer server = AppListServer.start(18089);
        try {
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Waits at most about 5 seconds, 50 ms apart, running main-looper work so the fetched
            // list can arrive; if it never arrives, the screen is still saved and the printed
            // count is 0.
            for (int i = 0; i < 100 && SplashActivity.apps.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View screen = activity.getWindow().getDecorView();
            // setup has laid out the window, so its size sets the bitmap's size; a zero width or
            // height would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                    Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target folder must already
            // exist or the stream throws.
            FileOutputStream out = new FileOutputStream("target/home.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("SplashActivity started with " + SplashActivity.apps.size()
                    + " apps in its drawer; its screen is in target/home.png");
        } finally {
            server.stop(0);
        }
    }
}

/*
 * Holds process-wide static values that screens read and write directly instead of passing them in
 * intents. These are the promoted-apps address, fixed identifiers, and the bitmaps and save
 * location that move between the editor and the later screens. Each value lasts until it is
 * overwritten or the process ends.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * State shared by the screens of the app: service addresses, the bitmaps handed from the editor
 * to the final screen and the last saved picture.
 */
public class AppState {
    /** Where the promoted-apps list is fetched; by default the stand-in in stubs/applist. */
    public static String API_URL = "http://localhost:18089/apps";
    public static final String MARKET_URL = "market://details?id=global.photophuniya";
    public static final String AD_UNIT_ID = "ad-unit-id";
    public static final String INTERSTITIAL_AD_ID = "interstitial-ad-id";
    public static final String bannerAdUnitId = "banner-ad-unit-id";
    public static final String interstitialAdUnitId = "interstitial-ad-unit-id";
    /** The app's picture folder on external storage: Final_Activity saves there, My Creations lists it. */
    public static final String APP_FOLDER = "PhotoPhuniya";

    /**
     * Edit_Activity writes editedBitmap when done is tapped and originalBitmap when a photo is
     * picked.
     */
    public static Bitmap editedBitmap;
    public static Bitmap originalBitmap;
    public static Bitmap savedBitmap;
    public static String savedImagePath;
    public static Uri savedImageUri;

    public static boolean isOnline(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the result is false rather than an exception.
        return info != null && info.isConnected();
    }
}

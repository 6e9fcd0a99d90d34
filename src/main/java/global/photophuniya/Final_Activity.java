/*
 * Shows the edited photo taken from AppState.editedBitmap, lets the user restyle it with filter
 * thumbnails and a frame overlay, and saves the composed screen area as a PNG. onCreate loads a
 * banner ad only when a network is up, registers 33 filters in filterMap, wires 32 thumbnail views
 * to onClick and puts the photo in finalImage. Each thumbnail click runs one registered filter
 * through imageProcessor and replaces the shown image. finalclick toggles the frame and effect
 * strips or starts a save: request an interstitial, hide the strips, then saveImage writes the
 * PNG, triggers a media scan and opens MyCreationActivity. State crosses screens through AppState
 * static fields: editedBitmap comes in, and savedBitmap, savedImagePath and savedImageUri go out.
 */
package global.photophuniya;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.FilterLibrary;
import unnamed.AppState;
import unnamed.Toolbox;
import unnamed.ImageProcessor;

/**
 * Implementing both listener interfaces lets this one instance take the thumbnail clicks set up in
 * onCreate and the Facebook interstitial callbacks at the end of the class.
 */
public class Final_Activity extends Activity implements
        View.OnClickListener, InterstitialAdListener{


    int clickCount = 0;
    /**
     * finalImage holds the filtered photo, frameImage holds the frame drawable chosen in
     * frame_click, and effectButton is looked up but never given a listener here.
     */
    ImageView finalImage, effectButton, frameImage;
    /**
     * frameScroll and effectScroll are never both VISIBLE after a finalclick, because each branch
     * that shows one sets the other to GONE.
     */
    HorizontalScrollView frameScroll;
    /**
     * childLayout wraps the picker strips; finalclick shows it when a strip opens and hides it
     * just before saveImage runs.
     */
    private RelativeLayout childLayout;
    private HorizontalScrollView effectScroll;
    /**
     * sourceBitmap is set once in onCreate and never reassigned, so most filter clicks start from
     * the same unfiltered bitmap and a new effect replaces the last one instead of stacking on it.
     */
    Bitmap loadedBitmap, sourceBitmap;
    /**
     * saveLayout is set in onCreate; saveImage reads it through this field.
     */
    RelativeLayout saveLayout;
    /**
     * onAdLoaded shows this Facebook interstitial only when the field is non-null and reports a
     * loaded ad.
     */
    private InterstitialAd interstitialAd;


    Toolbox toolbox = new Toolbox();
    /**
     * Public and rebuilt on every onCreate; onClick passes it a bitmap and a filter and displays
     * the bitmap it returns.
     */
    public ImageProcessor imageProcessor;
    /**
     * Filled in onCreate and read by position in onClick, so the order of the addFilter calls
     * decides which thumbnail gets which filter.
     */
    FilterLibrary.FilterList filterMap;
    /**
     * Set only by the last two thumbnail cases, each time to a new adjuster.
     */
    private FilterLibrary.FilterAdjuster currentFilter;

    /**
     * The order matters: the layout must be inflated before any findViewById, and filterMap and
     * imageProcessor must exist before a thumbnail click can reach onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call every findViewById below would return null and the casts and listener
        // calls would fail.
        setContentView(R.layout.final_activity);

        // When the check fails no AdView is created, and the else branch hides the container so it
        // takes up no layout space.
        if (isNetworkAvailable()) {
            AdView adView = new AdView(this);
            // Determine the ad size.
            adView.setAdSize(AdSize.BANNER);

            // Set the ad unit ID.
            adView.setAdUnitId(AppState.bannerAdUnitId);

            // Add the AdView to the view hierarchy.
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
            // The view is attached before loadAd is called, so the ad has a place in the hierarchy
            // when the request finishes.
            layout.addView(adView);

            // Load the adView with an ad request.
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            // Network is not connected
            findViewById(R.id.adView)
                    .setVisibility(View.GONE);

        }
        // Cache the views that later handlers toggle or draw into, so they need not be looked up
        // again on each click.
        effectButton = (ImageView) findViewById(R.id.ivEffect);
        effectScroll = (HorizontalScrollView) findViewById(R.id.pcpe_hsv_img_effect_d);
        finalImage = (ImageView) findViewById(R.id.ivfinal);
        frameImage = (ImageView) findViewById(R.id.ivfinal_frame);
        childLayout = (RelativeLayout) findViewById(R.id.childlayout);
        saveLayout = (RelativeLayout) findViewById(R.id.rlsave123);
        frameScroll = (HorizontalScrollView) findViewById(R.id.scrollFrame);

        // imageProcessor is built on every onCreate, bound to this instance as its Context.
        imageProcessor = new ImageProcessor(this);

        // Each addFilter pairs a display label with a FilterLibrary type. There are 33 calls, and
        // onClick reaches them by index.
        filterMap = new FilterLibrary.FilterList();

        filterMap.addFilter("1977",
                FilterLibrary.FilterType.I_1977);
        filterMap.addFilter("Amaro",
                FilterLibrary.FilterType.I_AMARO);
        filterMap.addFilter("Brannan",
                FilterLibrary.FilterType.I_BRANNAN);
        filterMap.addFilter("Earlybird",
                FilterLibrary.FilterType.I_EARLYBIRD);
        filterMap.addFilter("Hefe",
                FilterLibrary.FilterType.I_HEFE);
        filterMap.addFilter("Hudson",
                FilterLibrary.FilterType.I_HUDSON);
        filterMap.addFilter("Inkwell",
                FilterLibrary.FilterType.I_INKWELL);
        filterMap.addFilter("Lomo",
                FilterLibrary.FilterType.I_LOMO);
        filterMap.addFilter("LordKelvin",
                FilterLibrary.FilterType.I_LORDKELVIN);
        filterMap.addFilter("Nashville",
                FilterLibrary.FilterType.I_NASHVILLE);
        filterMap.addFilter("Rise",
                FilterLibrary.FilterType.I_RISE);
        filterMap.addFilter("Sierra",
                FilterLibrary.FilterType.I_SIERRA);
        filterMap.addFilter("sutro",
                FilterLibrary.FilterType.I_SUTRO);
        filterMap.addFilter("Toaster",
                FilterLibrary.FilterType.I_TOASTER);
        filterMap.addFilter("Valencia",
                FilterLibrary.FilterType.I_VALENCIA);
        filterMap.addFilter("Walden",
                FilterLibrary.FilterType.I_WALDEN);
        filterMap.addFilter("Xproll",
                FilterLibrary.FilterType.I_XPROII);
        filterMap.addFilter("Contrast",
                FilterLibrary.FilterType.CONTRAST);
        filterMap.addFilter("Brightness",
                FilterLibrary.FilterType.BRIGHTNESS);
        filterMap.addFilter("Sepia",
                FilterLibrary.FilterType.SEPIA);
        filterMap.addFilter("Vignette",
                FilterLibrary.FilterType.VIGNETTE);
        filterMap.addFilter("ToneCurve",
                FilterLibrary.FilterType.TONE_CURVE);
        filterMap.addFilter("Lookup (Amatorka)",
                FilterLibrary.FilterType.LOOKUP_AMATORKA);
        // The label here matches the enum name rather than a display name; only the FilterType
        // decides what createFilter builds.
        filterMap
                .addFilter("SOBEL_EDGE_DETECTION", FilterLibrary.FilterType.SOBEL_EDGE_DETECTION);
        filterMap.addFilter("SHARPEN",
                FilterLibrary.FilterType.SHARPEN);
        filterMap.addFilter("GRAYSCALE",
                FilterLibrary.FilterType.GRAYSCALE);
        filterMap.addFilter("FILTER_GROUP",
                FilterLibrary.FilterType.FILTER_GROUP);
        filterMap.addFilter("Posterize",
                FilterLibrary.FilterType.POSTERIZE);
        filterMap.addFilter("Invert",
                FilterLibrary.FilterType.INVERT);
        filterMap.addFilter("Hue",
                FilterLibrary.FilterType.HUE);
        filterMap.addFilter("Monochrome",
                FilterLibrary.FilterType.MONOCHROME);
        filterMap.addFilter("Emboss",
                FilterLibrary.FilterType.EMBOSS);
        filterMap.addFilter("Highlight Shadow",
                FilterLibrary.FilterType.HIGHLIGHT_SHADOW);

        // All 32 thumbnail ids send their clicks to this activity's onClick, which picks a filter
        // by matching on the view id.
        findViewById(R.id.pcpe_hsv_img_1).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_2).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_3).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_4).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_5).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_6).setOnClickListener(this);

        findViewById(R.id.pcpe_hsv_img_7).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_8).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_9).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_10).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_11).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_12).setOnClickListener(this);

        findViewById(R.id.pcpe_hsv_img_13).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_14).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_15).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_16).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_17).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_18).setOnClickListener(this);

        findViewById(R.id.pcpe_hsv_img_19).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_20).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_21).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_22).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_23).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_24).setOnClickListener(this);

        findViewById(R.id.pcpe_hsv_img_25).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_26).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_27).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_28).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_29).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_30).setOnClickListener(this);

        findViewById(R.id.pcpe_hsv_img_31).setOnClickListener(this);
        findViewById(R.id.pcpe_hsv_img_32).setOnClickListener(this);

        // Reads the bitmap the previous screen stored in AppState. Any exception is swallowed, so
        // finalImage stays empty or keeps its layout default.
        try {
            loadedBitmap = AppState.editedBitmap;
            // Both fields point to the same Bitmap object, because Java assigns the reference and
            // makes no copy.
            sourceBitmap = loadedBitmap;
            finalImage.setImageBitmap(sourceBitmap);
        } catch (Exception e) {
        }
    }

    /**
     * Renders saveLayout to a bitmap through its drawing cache and writes it as a PNG under
     * AppState.APP_FOLDER in external storage. If writing fails it disables the cache, shows "Save
     * Failed" and returns early. Otherwise it publishes the path and Uri through AppState, asks
     * the media scanner to index the file and opens MyCreationActivity.
     */
    private void saveImage() {

        // The drawing cache must be on before getDrawingCache, so the call below returns the
        // view's rendered pixels, frame overlay and filtered photo as laid out inside saveLayout.
        saveLayout.setDrawingCacheEnabled(true);

        // The captured bitmap is also stored in AppState so code outside this activity can reach
        // it after the save.
        AppState.savedBitmap = saveLayout.getDrawingCache();

        String extr = Environment.getExternalStorageDirectory().toString();

        File myPath = new File(extr + "/" + AppState.APP_FOLDER);

        // mkdirs creates AppState.APP_FOLDER and any missing parents; if the folder already exists
        // it does nothing and the save goes on.
        myPath.mkdirs();

        // The name is "PhotoMixer_ ", with the space kept, then the current time in milliseconds,
        // then ".png", so saves made at different milliseconds never share a name.
        File file = new File(myPath, "PhotoMixer_ " + System.currentTimeMillis()
                + ".png");
        // The path is published before writing starts, so AppState holds it even when the save
        // later fails.
        AppState.savedImagePath = file.getPath();
        // Uri.parse on a bare path gives a Uri with no scheme; after a successful write it is
        // replaced with a file Uri built by Uri.fromFile.
        AppState.savedImageUri = Uri.parse(AppState.savedImagePath);

        // A same-named file can exist only when two saves fall in the same millisecond; deleting
        // it lets the next step create a fresh file.
        if (file.exists()) {
            file.delete();
        }

        try {

            // createNewFile throws IOException when the folder could not be made or written, which
            // lands in the catch below and reports "Save Failed".
            if (!file.exists()) {
                file.createNewFile();
            }

            // try-with-resources closes the stream even when compress throws, so no file handle
            // stays open on the failure path.
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, and Android ignores the quality argument of 80 for this format.
                AppState.savedBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            }
            // The cache is switched off once the bytes are written, so later UI changes are not
            // kept in a stale cached bitmap.
            saveLayout.setDrawingCacheEnabled(false);

        } catch (Exception e) {
            // The failure path disables the cache too, then returns before the success toast,
            // media scan and navigation, so the user stays on this screen.
            e.printStackTrace();
            saveLayout.setDrawingCacheEnabled(false);
            Toast.makeText(getApplicationContext(), "Save Failed",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getApplicationContext(), "Save Successfully",
                Toast.LENGTH_SHORT).show();
        // ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri asks the system to index the new PNG so
        // gallery apps can list it.
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        AppState.savedImageUri = Uri.fromFile(new File(AppState.savedImagePath));
        mediaScanIntent.setData(AppState.savedImageUri);
        sendBroadcast(mediaScanIntent);
        {
            // FLAG_ACTIVITY_CLEAR_TOP makes Android finish any activities above an existing
            // MyCreationActivity in the task and bring it forward, instead of stacking another
            // copy.
            Intent i = new Intent(Final_Activity.this,
                    MyCreationActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

    }

    /**
     * Gets the active network from ConnectivityManager and returns true when it is connected or
     * still connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager mgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false.
        NetworkInfo ni = mgr.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Switches on the clicked view's id: two ids toggle the picker strips, ivsave starts the save,
     * and any other id does nothing.
     */
    public void finalclick(View v) {

        switch (v.getId()) {

            // Opens the frame strip and closes the effect strip, keeping only one strip visible
            // inside childLayout.
            case R.id.ivFrame1:
                childLayout.setVisibility(View.VISIBLE);
                frameScroll.setVisibility(View.VISIBLE);
                effectScroll.setVisibility(View.GONE);
                break;

            // The mirror of the frame case: the effect thumbnails show and the frame strip goes.
            case R.id.ivEffect:
                childLayout.setVisibility(View.VISIBLE);
                effectScroll.setVisibility(View.VISIBLE);
                frameScroll.setVisibility(View.GONE);
                break;

            // A save first requests an interstitial ad, then saves at once without waiting for the
            // ad.
            case R.id.ivsave:
                // A new AdMob interstitial is built on each save tap; it is final so the anonymous
                // listener below can read it.
                final com.google.android.gms.ads.InterstitialAd interstitial =
                        new com.google.android.gms.ads.InterstitialAd(this);
                interstitial.setAdUnitId(AppState.interstitialAdUnitId);
                // DEVICE_ID_EMULATOR marks requests from the emulator as test-ad requests.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
                // loadAd returns before the ad arrives, so the isLoaded check just below is
                // normally false and the listener is what shows the ad.
                interstitial.loadAd(adRequest);


                // Both this immediate check and onAdLoaded lead to show(), so the interstitial
                // appears whether it is ready at once or arrives later.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }

                // onAdFailedToLoad does nothing, so a failed ad never blocks the save that follows.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                });


                // childLayout is hidden first so the strips are gone from the screen during the
                // capture. Any exception from saveImage is swallowed, leaving the user on this
                // screen.
                try {
                    childLayout.setVisibility(View.GONE);
                    saveImage();
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sets the overlay drawable on frameImage for the tapped frame id; saveImage captures it
     * together with the photo, and unknown ids leave the current frame in place.
     */
    public void frame_click(View v) {

        switch (v.getId()) {

            // fr0 uses the ttttt drawable, while fr1 through fr10 map to frame_1 through frame_10
            // in order.
            case R.id.fr0:
                frameImage.setImageResource(R.drawable.ttttt);
                break;

            case R.id.fr1:
                frameImage.setImageResource(R.drawable.frame_1);
                break;

            case R.id.fr2:
                frameImage.setImageResource(R.drawable.frame_2);
                break;

            case R.id.fr3:
                frameImage.setImageResource(R.drawable.frame_3);
                break;

            case R.id.fr4:
                frameImage.setImageResource(R.drawable.frame_4);
                break;

            case R.id.fr5:
                frameImage.setImageResource(R.drawable.frame_5);
                break;

            case R.id.fr6:
                frameImage.setImageResource(R.drawable.frame_6);
                break;

            case R.id.fr7:
                frameImage.setImageResource(R.drawable.frame_7);
                break;

            case R.id.fr8:
                frameImage.setImageResource(R.drawable.frame_8);
                break;

            case R.id.fr9:
                frameImage.setImageResource(R.drawable.frame_9);
                break;

            case R.id.fr10:
                frameImage.setImageResource(R.drawable.frame_10);
                break;

            default:
                break;
        }
    }

    /**
     * super.onBackPressed is not called, so back does not simply finish this activity; it resets
     * shared state and sends the user to SplashActivity.
     */
    @Override
    public void onBackPressed() {
        // Clearing editedBitmap releases the shared reference, so a later screen will not reuse
        // this photo.
        AppState.editedBitmap = null;
        // Edit_Activity.saveLayout is static and is read here without a null check, so it must
        // have been set before the user presses back.
        Edit_Activity.saveLayout.setDrawingCacheEnabled(false);
        // A broadcast with the custom action "ACTION_CLOSE" lets any receiver registered for it
        // react, for example by closing other screens.
        sendBroadcast(new Intent("ACTION_CLOSE"));
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing SplashActivity in the task is brought forward
        // and the activities above it, this one included, are finished.
        Intent in = new Intent(Final_Activity.this, SplashActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }

    /**
     * Each thumbnail id maps to one fixed index in filterMap.filters. FilterLibrary.createFilter
     * builds a fresh filter for that entry, imageProcessor.applyFilter renders it onto a bitmap,
     * and the result replaces finalImage's content.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pcpe_hsv_img_1:
                // Every case wraps its work in an empty catch, so a failing filter leaves the
                // previous image on screen and shows no message.
                try {
                    finalImage.setImageBitmap(
                            imageProcessor.applyFilter(
                                    AppState.originalBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(1))));
                } catch (Exception ex) {
                }
                break;
            // From here on the cases follow one pattern: filter sourceBitmap with the entry at the
            // listed index and display the result.
            case R.id.pcpe_hsv_img_2:
                try {
                    finalImage.setImageBitmap(
                            imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(2))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_3:
                try {
                    finalImage.setImageBitmap(
                            imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(3))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_4:
                try {
                    finalImage.setImageBitmap(
                            imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(4))));
                } catch (Exception ex) {
                }

                break;
            case R.id.pcpe_hsv_img_5:
                try {
                    finalImage.setImageBitmap(
                            imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(5))));
                } catch (Exception ex) {
                }

                break;
            case R.id.pcpe_hsv_img_6:
                try {
                    finalImage.setImageBitmap(
                            imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(6))));
                } catch (Exception ex) {
                }
                break;

            case R.id.pcpe_hsv_img_7:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(7))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_8:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(8))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_9:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(9))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_10:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(10))));
                } catch (Exception ex) {
                }

                break;
            case R.id.pcpe_hsv_img_11:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(

                                            this,
                                            filterMap.filters.get(11))));
                } catch (Exception ex) {
                }

                break;
            case R.id.pcpe_hsv_img_12:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(12))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_13:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(13))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_14:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(14))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_15:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(15))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_16:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(16))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_17:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(17))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_18:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(18))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_19:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(19))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_20:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(20))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_21:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(0))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_22:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(22))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_23:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(23))));
                } catch (Exception ex) {
                }

                break;
            case R.id.pcpe_hsv_img_24:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(24))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_25:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(25))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_26:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(26))));
                } catch (Exception ex) {
                }

                break;
            case R.id.pcpe_hsv_img_27:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(27))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_28:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(28))));
                } catch (Exception ex) {
                }
                break;
            case R.id.pcpe_hsv_img_29:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(29))));
                } catch (Exception ex) {
                }

                break;
            case R.id.pcpe_hsv_img_30:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(30))));
                } catch (Exception ex) {
                }
                break;
            // This case and the next also wrap the chosen filter in a FilterLibrary.FilterAdjuster
            // and store it in currentFilter.
            case R.id.pcpe_hsv_img_31:
                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(31))));
                    // The adjuster wraps a second filter built by another createFilter call, not
                    // the instance already applied above, and adjust(100) runs after the image has
                    // been set.
                    currentFilter = new FilterLibrary.FilterAdjuster(
                            FilterLibrary.createFilter(
                                    this,
                                    filterMap.filters.get(31)));
                    if (currentFilter != null)
                        currentFilter.adjust(100);

                } catch (Exception ex) {
                }
                break;
            // Same steps as the case above, using the entry at index 32, the last of the 33
            // registered filters.
            case R.id.pcpe_hsv_img_32:
                //set new image

                try {
                    finalImage
                            .setImageBitmap(imageProcessor.applyFilter(
                                    sourceBitmap,
                                    FilterLibrary.createFilter(
                                            this,
                                            filterMap.filters.get(32))));
                    currentFilter = new FilterLibrary.FilterAdjuster(
                            FilterLibrary.createFilter(
                                    this,
                                    filterMap.filters.get(32)));
                    if (currentFilter != null)
                        currentFilter.adjust(100);

                } catch (Exception ex) {
                }

                break;

            default:
                break;
        }
    }

    /**
     * Facebook ad errors are ignored, so a failed interstitial never interrupts editing or saving.
     */
    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    /**
     * Shows the Facebook interstitial as soon as it reports loaded, guarded against a null field.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) interstitialAd.show();
    }

    /**
     * Nothing happens when the interstitial appears or is dismissed; the screen stays as it was.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }
}

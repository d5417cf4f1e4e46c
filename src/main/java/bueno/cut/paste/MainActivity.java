/*
 * Runs the app's start screen: it asks for storage and camera permissions, lets the user take a
 * photo or pick a gallery image, sends that image through a uCrop crop step, rotates the result to
 * its EXIF orientation, and hands it to CropScreen through the static BitmapHolder.bitmap field.
 * It fills one native ad slot through a fallback chain: a Facebook native ad, then a Facebook
 * native banner, then an AdMob native ad. When a network is up, LoadAppsTask posts to a server on
 * a background thread and fills the static appList, which AppListAdapter shows in a grid. The same
 * response sets the static update and server-status fields that showUpdateDialog reads. Results
 * come back through onActivityResult under request codes 4 (camera), 5 (gallery) and
 * UCrop.REQUEST_CROP, and permission answers come back through onRequestPermissionsResult under
 * codes 111 and 123.
 */
package bueno.cut.paste;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import extra.com.Exit_Activity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import myy.photocutpaste.crop.CropScreen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the gallery, creations and rate buttons, and onClick
 * tells them apart by view id.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Picks what the rate button does in onClick: true opens the orientation chooser and false
     * opens the rate prompt.
     */
    public boolean rated = false;
    ImageView rateButton, creationsButton, galleryButton;
    DisplayMetrics displayMetrics;
    /**
     * Set by LoadAppsTask when the server's version string differs from this build's versionName.
     * It is static, so the value outlives this activity instance.
     */
    public static boolean updateAvailable;
    /**
     * Content URI for photoFile, set by openCamera just before the capture starts. The request-4
     * branch of onActivityResult reads it as the crop source, so it must be set before that result
     * arrives.
     */
    Uri cameraImageUri;
    /**
     * Fixed capture target chosen in onCreate. The name never changes, so each new photo
     * overwrites the last one.
     */
    File photoFile;
    /**
     * Copied into BitmapHolder.cachedBitmap before the orientation chooser opens.
     */
    Bitmap lastBitmap;
    boolean firstRun = true;
    int count = 0;
    /**
     * Filled from the server's version_desc field and shown as the message of the update dialog.
     */
    public static String versionDesc = "";
    /**
     * Filled from the server's Update_Package field and used as the store id when the user picks
     * Update.
     */
    public static String updatePackage = "";
    /**
     * Held in a field so that onAdLoaded can check that the loaded ad is still the current request
     * before inflating it.
     */
    NativeAd nativeAd;
    NativeBannerAd nativeBannerAd;
    /**
     * If this already holds a loaded ad, showInterstitialAd shows it at once; otherwise an AdMob
     * interstitial is requested.
     */
    InterstitialAd interstitialAd;
    /**
     * The most recently inflated Facebook ad layout, from either the native path or the banner
     * path.
     */
    LinearLayout nativeAdView;
    /**
     * Single ad slot shared by all three ad paths. bannerAdContainer only ever aliases
     * homeAdContainer.
     */
    RelativeLayout homeAdContainer, bannerAdContainer;
    GridView appGridView;
    /**
     * Grid layout inflated with no parent; it joins the screen only when onCreate finds a network.
     */
    View gridLayoutView;
    /**
     * Static list of app entries, one map per server entry, keyed by the key constants below.
     * onCreate creates it only when online, LoadAppsTask appends to it on a worker thread, and the
     * adapter, the grid's item click and onBackPressed read it.
     */
    public static ArrayList<HashMap<String, String>> appList;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of LoadAppsTask.
     */
    private ProgressDialog progressDialog;
    /**
     * Each key works both as the JSON field name read from every server entry and as the HashMap
     * key stored in appList, so renaming one changes both the wire format and the lookups.
     */
    public static String iconKey = "app_icon", linkKey = "app_link", nameKey = "app_name",
            newForGridKey = "is_new_for_grid", downloadCountKey = "download_count", downloadButtonKey = "downloadbutton";
    /**
     * Holds the last appinfo array parsed by LoadAppsTask.
     */
    JSONArray appInfoArray = null;
    /**
     * Both fields refer to this activity, set in the constructor, which is why the casts to
     * Activity below succeed.
     */
    Context appContext, activityContext;
    /**
     * Works as a flag: onResume runs the rate-me flow only while this is 1 and then resets it to
     * 0.
     */
    public static int rateMePending = 0;
    /**
     * Copied from result.status in the server response. serverMessage is updated only when status
     * is also present.
     */
    public static String serverStatus = "";
    public static String serverMessage = "";
    /**
     * These parts are joined into cipherKey when the class initialises.
     */
    private static String titlePrefix = "Is ", appSecretPart = "YOUR_KEY";
    /**
     * decrypt uses the bytes of this string, in the platform default charset, as the AES key, so
     * its byte length must be 16, 24 or 32 or decrypt returns null.
     */
    private static String cipherKey = "This " + titlePrefix + appSecretPart;

    /**
     * Pointing both context fields at the activity itself lets later code cast them to Activity
     * for the permission APIs.
     */
    public MainActivity() {
        this.appContext = this;
        this.activityContext = this;
    }


    /**
     * Applies the angle to a Matrix and lets Bitmap.createBitmap build a rotated bitmap from the
     * whole source, with filtering on. For 90 or 270 degrees the width and height swap: a
     * 4000x3000 source becomes 3000x4000.
     */
    private static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Fallback decoder used when MediaStore.getBitmap throws. It opens the URI read-only through
     * the content resolver and decodes the full-size image from the file descriptor. It returns
     * null if opening fails with an IOException, which includes FileNotFoundException, or if the
     * data cannot be decoded.
     */
    private Bitmap loadBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;

        try {
            ParcelFileDescriptor parcelFileDescriptor = this.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * The order of steps matters: permissions are checked first, then the capture file is chosen,
     * then ads load and the app grid starts. After that the previous bitmap is recycled, the
     * buttons are wired, and the one-time startup check runs.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main_net11);
        // On API levels below 23 permissions are granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || this.activityContext.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && this.activityContext.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && this.activityContext.checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            // Nothing to ask: the permissions are held.
        } else {
            String message;
            // shouldShowRequestPermissionRationale is false on the first request and after "don't
            // ask again", and true after a plain denial. If either storage permission has no
            // rationale pending and the camera has none either, all three are requested at once;
            // otherwise a dialog explains the reason first.
            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.activityContext, "android.permission.WRITE_EXTERNAL_STORAGE") || !ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.activityContext, "android.permission.READ_EXTERNAL_STORAGE")) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.activityContext, "android.permission.CAMERA")) {
                    // Request code 111 routes the answer to the first case of
                    // onRequestPermissionsResult. The array order fixes the result indexes there:
                    // write storage 0, read storage 1, camera 2.
                    ActivityCompat.requestPermissions((Activity) this.activityContext, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 111);
                } else {
                    // The dialog's button asks for all three permissions again under 111.
                    message = "Camera Permission is needed for Capture Image";
                    this.showPermissionRequestDialog(message);
                }
            } else {
                message = "Storage permission is needed for fetching images from Gallery";
                this.showPermissionRequestDialog(message);
            }
        }

        // photoFile is assigned whatever the permissions, so Camera also works right after a
        // first-run grant. openCamera passes it to FileProvider.
        String mediaState = Environment.getExternalStorageState();
        // Without mounted external storage the capture file goes to internal app storage under the
        // same name.
        if (Environment.MEDIA_MOUNTED.equals(mediaState)) {
            // The root of shared external storage, reached only when the media state is exactly
            // MEDIA_MOUNTED. A read-only mount takes the internal branch.
            File directory = Environment.getExternalStorageDirectory();
            this.photoFile = new File(directory, "piip.jpg");
        } else {
            File directory = this.getFilesDir();
            this.photoFile = new File(directory, "piip.jpg");
        }

        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(this, AdConfig.fbNativeId);
        // Looked up before loadAd, because every path in the ad fallback chain inflates into this
        // container.
        homeAdContainer = findViewById(R.id.homeadslayout);
        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load, fall back to a native banner
                loadNativeBannerAd();
            }

            // Callbacks for any ad other than the one held in nativeAd are ignored, so a stale or
            // replaced request cannot inflate into the slot.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();

        // The grid layout is inflated with no parent so that it can be built even when it is never
        // attached.
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        gridLayoutView = inflater.inflate(R.layout.splash_gridview_layout, null);
        // Offline, neither the list nor the task is created, and the grid never joins the screen.
        if (isNetworkAvailable()) {
            RelativeLayout adsLayout = findViewById(R.id.addgrid);
            appGridView = gridLayoutView.findViewById(R.id.gridView1);
            try {
                // A fresh list is made before the task appends, because the static list would
                // otherwise keep entries from an earlier instance and show them twice.
                appList = new ArrayList<>();
                String packageName = getApplicationContext().getPackageName();
                (new LoadAppsTask("1", packageName)).execute();
                // The grid is attached at once but stays empty until onPostExecute sets its
                // adapter.
                adsLayout.addView(gridLayoutView);
            } catch (Exception ignored) {
            }
        }

        // The bitmap from an earlier edit is recycled but the field is not cleared. The next crop
        // result in onActivityResult replaces it before CropScreen starts again.
        if (BitmapHolder.bitmap != null) {
            BitmapHolder.bitmap.recycle();
        }
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        AppSettings.init(this.appContext, 0);
        TextView privacypolicy = (TextView) this.findViewById(R.id.privacypolicy);
        // Any touch event on the text starts the browser intent. Returning false leaves the event
        // unconsumed.
        privacypolicy.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Intent goURL = new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("https://policy.example/"));
                startActivity(goURL);
                return false;
            }

        });

        // These three ids are the cases in onClick; a new button needs both a listener here and a
        // case there.
        this.creationsButton = findViewById(R.id.mycreatinlily);
        this.galleryButton = findViewById(R.id.galerylily);
        this.rateButton = findViewById(R.id.rateus);
        this.galleryButton.setOnClickListener(this);
        this.rateButton.setOnClickListener(this);
        this.creationsButton.setOnClickListener(this);
        this.displayMetrics = new DisplayMetrics();
        // Fills displayMetrics with the default display's size and density.
        this.getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        AppStartupChecker appStartupChecker = new AppStartupChecker(this.activityContext);
        String packageName = this.getPackageName();
        // CheckTask starts only when AppStartupChecker.isAlreadyChecked is false and a network is
        // connected or connecting. Any exception while starting it is swallowed.
        if (!AppStartupChecker.isAlreadyChecked(appStartupChecker.context)) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) appStartupChecker.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                try {
                    appStartupChecker.new CheckTask("1", packageName).execute();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Last step of the ad fallback chain. On load it inflates ad_unified, fills it, and replaces
     * everything in the given layout with it. Video starts unmuted. The listener overrides
     * nothing, so a failed load leaves the layout as it was.
     */
    private void loadAdMobNativeAd(final RelativeLayout layout) {
        AdLoader.Builder builder = new AdLoader.Builder(this, AdConfig.admobNativeId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                populateUnifiedNativeAdView(unifiedNativeAd, adView);
                layout.removeAllViews();
                layout.addView(adView);
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new AdListener() {
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * The asset views are registered with the ad view before any text is set. Missing text assets
     * become INVISIBLE, which keeps their space, while a missing icon becomes GONE and collapses.
     * setNativeAd comes last, after all assets are filled, so the SDK binds the view once it is
     * complete.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        // A null asset means the ad did not supply it, so the view is hidden instead of showing
        // empty text.
        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
        }
        if (unifiedNativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
        }
        if (unifiedNativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Binds the ad to the populated view, which enables click and impression tracking.
        adView.setNativeAd(unifiedNativeAd);
        VideoController videoController = unifiedNativeAd.getVideoController();
        // The video callback only forwards onVideoEnd to super, so there is no custom behaviour at
        // the end of a video.
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Unregisters any earlier binding of this ad, then inflates fb_nativead_unit using the
     * container's layout parameters but without attaching it, and adds it by hand. AdChoicesView
     * goes at index 0 of its container. Only the title and the call-to-action button are
     * registered as clickable, along with the media and icon views the SDK needs.
     */
    private void inflateAd(NativeAd ad) {
        ad.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout container = homeAdContainer;
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_nativead_unit, container, false);
        homeAdContainer.addView(nativeAdView);
        ((LinearLayout) nativeAdView.findViewById(R.id.ad_choices_container))
                .addView(new AdChoicesView(this, ad, true), 0);
        AdIconView nativeAdIcon = (AdIconView) nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // The call-to-action button keeps its space when hidden because it uses INVISIBLE rather
        // than GONE.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Same binding steps as inflateAd, but with the banner layout and no media view:
     * registerViewForInteraction takes only the icon view. The banner goes into the same slot as
     * the native ad.
     */
    private void inflateBannerAd(NativeBannerAd ad) {
        ad.unregisterView();
        bannerAdContainer = homeAdContainer;
        nativeAdView = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.fb_banner_ad_layout, bannerAdContainer, false);
        bannerAdContainer.addView(nativeAdView);
        ((RelativeLayout) nativeAdView.findViewById(R.id.ad_choices_container))
                .addView(new AdChoicesView(this, ad, true), 0);
        TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeIconView = (AdIconView) nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(nativeAdView, nativeIconView, clickableViews);
    }

    /**
     * Second step of the ad fallback chain, started only from the native ad's onError. When it
     * fails too, the AdMob native ad is tried in the same container.
     */
    private void loadNativeBannerAd() {
        nativeBannerAd = new NativeBannerAd(this, AdConfig.fbNativeBannerId);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native banner failed to load, fall back to an AdMob native ad
                loadAdMobNativeAd(homeAdContainer);
            }

            // Ignores callbacks for any ad that is no longer the current nativeBannerAd.
            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                inflateBannerAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeBannerAd.loadAd();
    }

    /**
     * The authority string must match a FileProvider declared for the app, and photoFile must lie
     * in a path that provider exposes, or getUriForFile throws IllegalArgumentException. The
     * "output" extra tells the camera app to write the full image to that URI. The result comes
     * back as request 4.
     */
    private void openCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        cameraImageUri = FileProvider.getUriForFile(this.activityContext, "bueno.cut.paste.provider", photoFile);
        intent.putExtra("output", cameraImageUri);
        startActivityForResult(intent, 4);
    }

    private void openGallery() {
        // Picks from the external images collection. Wrapping the intent in a chooser lets the
        // user pick the app, and the result comes back as request 5.
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select File"), 5);
    }

    @SuppressLint({"NewApi"})
    public void onBackPressed() {
        try {
            // appList stays null when the screen was created offline.
            if (this.isNetworkAvailable() && appList != null && appList.size() > 0) {
                Intent intent = new Intent(MainActivity.this,
                        Exit_Activity.class);
                // NEW_TASK together with CLEAR_TASK empties this task before Exit_Activity starts,
                // so the user cannot come back to this activity with Back.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MainActivity.this.startActivity(intent);
            } else if (!this.isNetworkAvailable() || appList == null || appList.size() == 0) {
                LoadingDialog exitDialog = new LoadingDialog(this, 3)
                        .setTitle("Do You Want To Exit???")
                        .setMessage("Thank You For Using Our Applicatiom")
                        .setNegativeText("No")
                        .setPositiveText("Yes")
                        .showCancelButton(true);
                // No only closes the dialog and leaves the activity running.
                exitDialog.negativeListener = new LoadingDialog.DialogClickListener() {
                    @Override
                    public void onClick(LoadingDialog dialog) {
                        dialog.dismiss();
                    }
                };
                // Yes ends the whole process through System.exit.
                exitDialog.positiveListener = new LoadingDialog.DialogClickListener() {
                    @Override
                    public void onClick(LoadingDialog dialog) {
                        System.exit(0);
                        MainActivity.this.finish();
                    }
                };
                exitDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        // The rate-me logic runs inline here and only while the flag is set. launchesUntilPrompt
        // is forced to 1, so the launch count never holds the prompt back; only the day gap can.
        if (rateMePending == 1) {
            final RateMeManager rateMeManager = new RateMeManager(this);
            rateMeManager.customDialog = true;
            rateMeManager.launchesUntilPrompt = 1L;
            Log.d("RateMer", "Init RateMe");
            // The flow is skipped when dont_show_again is set, or when a crash has been recorded
            // and ignoreCrash is off.
            if (!rateMeManager.preferences.getBoolean("dont_show_again", false)
                    && (!rateMeManager.preferences.getBoolean("pref_app_has_crashed", false) || rateMeManager.ignoreCrash)) {
                if (!rateMeManager.ignoreCrash) {
                    Log.d("RateMer", "Init RateMe ExceptionHandler");
                    Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                    // The instanceof check stops AppCrashHandler from wrapping itself on each
                    // resume. The new handler keeps the previous default handler to pass crashes
                    // on to.
                    if (!(defaultHandler instanceof AppCrashHandler)) {
                        Thread.setDefaultUncaughtExceptionHandler(new AppCrashHandler(defaultHandler, rateMeManager.context));
                    }
                }
                SharedPreferences.Editor editor = rateMeManager.preferences.edit();
                // The count goes up once per flagged resume rather than once per app launch. A
                // missing value counts as 0, so the first pass stores 1.
                long launchCount = rateMeManager.preferences.getLong("launch_count", 0L) + 1L;
                editor.putLong("launch_count", launchCount);
                long firstLaunch = rateMeManager.preferences.getLong("date_firstlaunch", 0L);
                // The first counted pass stamps the current time, and later passes measure the day
                // gap from it.
                if (firstLaunch == 0L) {
                    firstLaunch = System.currentTimeMillis();
                    editor.putLong("date_firstlaunch", firstLaunch);
                }
                // A day is 86,400,000 ms. For example, with daysUntilPrompt at 3 and a first
                // launch at T, the prompt can show on a flagged resume at or after T + 259,200,000
                // ms. With 0, it can show on the very first pass.
                if (launchCount >= rateMeManager.launchesUntilPrompt
                        && System.currentTimeMillis() >= firstLaunch + rateMeManager.daysUntilPrompt * 86400000L) {
                    // customDialog was set to true a few lines above, so the custom RateDialog
                    // branch is the one taken here.
                    if (rateMeManager.customDialog) {
                        Log.d("RateMer", "Create custom dialog.");
                        // rateMeManager gets a fresh editor before any button can route a click to
                        // its onClick.
                        rateMeManager.editor = rateMeManager.preferences.edit();
                        RateDialog rateDialog = new RateDialog(rateMeManager.context).setTitle("Rate This App")
                                .setMessage("If you like our app, please take a moment to rate it. Thanks for your support")
                                .setNegativeText("No, Later").setPositiveText("Rate Now").build();
                        // Each of the three buttons passes the matching DialogInterface button
                        // constant to rateMeManager.onClick, so one handler serves every choice.
                        rateDialog.negativeListener = new RateDialog.RateClickListener() {
                            @Override
                            public void onClick(RateDialog dialog) {
                                rateMeManager.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        };
                        rateDialog.positiveListener = new RateDialog.RateClickListener() {
                            @Override
                            public void onClick(RateDialog dialog) {
                                rateMeManager.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        };
                        rateDialog.neutralListener = new RateDialog.RateClickListener() {
                            @Override
                            public void onClick(RateDialog dialog) {
                                rateMeManager.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                            }
                        };
                        rateDialog.show();
                    } else {
                        Log.d("RateMer", "Create default dialog.");
                        String title = "Rate " + RateMeManager.getApplicationName(rateMeManager.context.getApplicationContext());
                        String message = "If you enjoy using " + RateMeManager.getApplicationName(rateMeManager.context.getApplicationContext())
                                + ", please take a moment to rate it. Thanks for your support!";
                        // rateMeManager itself is the click and cancel listener for all three
                        // buttons and for cancel.
                        new AlertDialog.Builder(rateMeManager.context).setTitle(title).setMessage(message)
                                .setPositiveButton("Rate it !", rateMeManager)
                                .setNegativeButton("No thanks", rateMeManager)
                                .setNeutralButton("Remind me later", rateMeManager)
                                .setOnCancelListener(rateMeManager).create().show();
                    }
                }
                // Writes launch_count, and date_firstlaunch on the first pass, synchronously,
                // whether or not a dialog was shown.
                editor.commit();
            }

            // Clearing the flag means the flow runs only once each time something sets
            // rateMePending back to 1.
            rateMePending = 0;
        }
        // super.onResume is called after the rate logic rather than before it.
        super.onResume();
    }

    /**
     * Base64-decodes the input and decrypts it with the "AES" transformation, which uses the
     * provider's default mode and padding, keyed by the bytes of cipherKey. The plaintext is read
     * as UTF-8. Any failure, including bad Base64, a wrong key length or bad padding, returns null
     * instead of throwing, so callers must cope with null.
     */
    protected static String decrypt(String encrypted) {
        byte[] decodedValue = null;

        try {
            byte[] keyValue = cipherKey.getBytes();
            SecretKeySpec key = new SecretKeySpec(keyValue, "AES");
            Cipher c = Cipher.getInstance("AES");
            c.init(Cipher.DECRYPT_MODE, key);
            decodedValue = Base64.decode(encrypted, Base64.DEFAULT);
            byte[] decValue = c.doFinal(decodedValue);
            return new String(decValue, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Static, so it can be shown with any context. It reads versionDesc and updatePackage as they
     * stand when it is called, which means after LoadAppsTask has filled them. setButton and
     * setButton2 fill the positive and negative slots.
     */
    public static void showUpdateDialog(final Context context) {
        final AlertDialog dialog =
                new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                        .create();
        dialog.setTitle("Update This App");
        dialog.setMessage(versionDesc);
        dialog.setButton("Update", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                String packagename = updatePackage;

                try {
                    // The market: URI opens the store app. If no activity can handle it, the web
                    // store page for the same package id opens instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packagename)));

                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    +
                                    packagename)));
                }
            }
        });
        dialog.setButton2("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reports a network as usable when the active network is connected or still connecting,
     * without checking that the internet is actually reachable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Because of the order of the 111 request array, grantResults[0] is write storage, [1] is read
     * storage and [2] is camera. For example, with storage granted and camera denied, the results
     * are {0, 0, -1}, so only the camera check at index 2 reacts.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Context context;
        String message;
        switch (requestCode) {
            case 111:
                if (grantResults.length > 0) {
                    List<String> permissionsList = Arrays.asList(permissions);
                    // The write-storage answer at index 0 stands for both storage permissions
                    // here.
                    if (permissionsList.contains("android.permission.WRITE_EXTERNAL_STORAGE") && Arrays.asList(permissions).contains("android.permission.READ_EXTERNAL_STORAGE")) {
                        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                            // No rationale pending means the user chose "don't ask again", so a
                            // Toast and the Settings dialog follow; a plain denial gets the
                            // rationale dialog, which asks again.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.activityContext, "android.permission.WRITE_EXTERNAL_STORAGE") || !ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.activityContext, "android.permission.READ_EXTERNAL_STORAGE")) {
                                context = this.activityContext;
                                message = "Go to settings->Apps->permission and enable Storage permission";
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                String settingsMessage = "Go to permission and enable Storage permission";
                                this.showSettingsDialog(settingsMessage);
                            } else {
                                message = "Storage permission is needed for fetching images from Gallery";
                                this.showPermissionRequestDialog(message);
                            }
                        }
                    } else if (Arrays.asList(permissions).contains("android.permission.CAMERA") && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.activityContext, "android.permission.CAMERA")) {
                            context = this.activityContext;
                            message = "Go to settings->Apps->permission and enable Camera permission";
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            String settingsMessage = "Go to permission and enable Camera permission";
                            this.showSettingsDialog(settingsMessage);
                        } else {
                            message = "Camera Permission is needed for Capture Image";
                            this.showPermissionRequestDialog(message);
                        }
                    }

                    // The camera answer at index 2 is checked separately from storage. A user who
                    // denied both can get a storage dialog and a camera dialog stacked on top of
                    // each other.
                    if (grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.activityContext, "android.permission.CAMERA")) {
                            message = "Camera Permission is needed for Capture Image";
                            this.showPermissionRequestDialog(message);
                            // Returns after the rationale dialog, because the re-request it
                            // triggers will come back through this method again.
                            return;
                        } else {
                            context = this.activityContext;
                            message = "Go to settings->Apps->permission and enable Camera permission";
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            String settingsMessage = "Go to permission and enable Camera permission";
                            this.showSettingsDialog(settingsMessage);
                        }
                    }
                }
                break;
            case 123:
                // For code 123, a storage denial with rationale pending for both storage
                // permissions gets a dialog that re-requests all three under 111. Any other denial
                // goes to Settings.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.activityContext, "android.permission.WRITE_EXTERNAL_STORAGE") && ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.activityContext, "android.permission.READ_EXTERNAL_STORAGE")) {
                        LoadingDialog dialog = new LoadingDialog(this.activityContext, 0);
                        dialog.setCancelable(false);
                        dialog.setPositiveText("Click Here");
                        // The rationale text comes from resources rather than a literal.
                        message = this.activityContext.getString(R.string.permission_rationale);
                        LoadingDialog rationaleDialog = dialog.setTitle("Permission Needed").setMessage(message);
                        rationaleDialog.positiveListener = new LoadingDialog.DialogClickListener() {
                            public void onClick(LoadingDialog clickedDialog) {
                                ActivityCompat.requestPermissions((Activity) MainActivity.this.activityContext, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 111);
                                clickedDialog.dismiss();
                            }
                        };
                        rationaleDialog.show();
                    } else {
                        context = this.activityContext;
                        message = "Go to settings->Apps->permission and enable Storage permission";
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        String settingsMessage = "Go to permission and enable Storage permission";
                        this.showSettingsDialog(settingsMessage);
                    }
                }
                break;
        }

    }

    /**
     * The dialog cannot be cancelled, so its button is the only way out. The button opens this
     * package's app details page in Settings through a package: URI, with NEW_TASK set because the
     * intent is started from the stored context.
     */
    private void showSettingsDialog(String message) {
        LoadingDialog dialog = new LoadingDialog(this.activityContext, 0);
        dialog.setCancelable(false);
        dialog.setPositiveText("Click Here");
        LoadingDialog settingsDialog = dialog.setTitle("Permission Needed").setMessage(message);
        settingsDialog.positiveListener = new LoadingDialog.DialogClickListener() {
            public void onClick(LoadingDialog clickedDialog) {
                Uri uri = Uri.parse("package:" + MainActivity.this.activityContext.getPackageName());
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity.this.activityContext.startActivity(intent);
                clickedDialog.dismiss();
            }
        };
        settingsDialog.show();
    }

    /**
     * Re-requests all three permissions under 111, so the answer comes back through the first case
     * of onRequestPermissionsResult, which can show this dialog again after another denial.
     */
    private void showPermissionRequestDialog(String message) {
        LoadingDialog dialog = new LoadingDialog(this.activityContext, 0);
        dialog.setCancelable(false);
        dialog.setPositiveText("Click Here");
        LoadingDialog requestDialog = dialog.setTitle("Permission Needed").setMessage(message);
        requestDialog.positiveListener = new LoadingDialog.DialogClickListener() {
            public void onClick(LoadingDialog clickedDialog) {
                ActivityCompat.requestPermissions((Activity) MainActivity.this.activityContext, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 111);
                clickedDialog.dismiss();
            }
        };
        requestDialog.show();
    }

    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.galerylily:
                // In this chooser the positive button is Gallery and the negative button is
                // Camera.
                ChooserDialog chooserDialog = new ChooserDialog(this).setTitle("Choose Image From")
                        .setPositiveText("Gallery").setNegativeText("Camera").build();
                chooserDialog.negativeListener = new ChooserDialog.ChooserClickListener() {
                    @Override
                    public void onClick(ChooserDialog dialog) {
                        try {
                            // Only ActivityNotFoundException is caught here, shown as a Toast; the
                            // dialog is dismissed either way.
                            openCamera();
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MainActivity.this.activityContext, "No Camera Application Found In Your Device.", Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    }
                };
                chooserDialog.positiveListener = new ChooserDialog.ChooserClickListener() {
                    @Override
                    public void onClick(ChooserDialog dialog) {
                        try {
                            openGallery();
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MainActivity.this.activityContext, "No Gallery Application Found In Your Device.", Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    }
                };
                chooserDialog.show();
                return;
            case R.id.mycreatinlily:
                // The creations screen starts first, and the interstitial is then tried on top of
                // it.
                this.startActivity(new Intent(this, Gridview_Folder_Activity_folder.class));
                this.showInterstitialAd();
                return;
            case R.id.rateus:
                if (this.rated) {
                    // The bitmap is handed over through the static holder before either screen
                    // starts.
                    BitmapHolder.cachedBitmap = this.lastBitmap;
                    OrientationDialog orientationDialog = (new OrientationDialog(this)).setTitle("Choose View Orientation")
                            .setPositiveText("Vertical").setNegativeText("Horizontal").build();
                    // Each choice starts its screen, closes the dialog and then tries an
                    // interstitial.
                    orientationDialog.negativeListener = new OrientationDialog.OrientationClickListener() {
                        public void onClick(OrientationDialog dialog) {
                            MainActivity.this.startActivity(new Intent(MainActivity.this, Backgroungchange_Main_verical.class));
                            dialog.dismiss();
                            MainActivity.this.showInterstitialAd();
                        }
                    };
                    orientationDialog.positiveListener = new OrientationDialog.OrientationClickListener() {
                        public void onClick(OrientationDialog dialog) {
                            MainActivity.this.startActivity(new Intent(MainActivity.this, Backgroungchange_Main_horizontal.class));
                            dialog.dismiss();
                            MainActivity.this.showInterstitialAd();
                        }
                    };
                    orientationDialog.show();
                } else {
                    // The text for the rate prompt is set through the dialog's chained setters,
                    // and Yes opens the store.
                    LoadingDialog rateDialog = new LoadingDialog(this, 3)
                            .setTitle("Please Rate Us")
                            .setMessage("Your Good Rate Will Helpful To our App")
                            .setNegativeText("No")
                            .setPositiveText("Yes")
                            .showCancelButton(true);
                    rateDialog.negativeListener = new LoadingDialog.DialogClickListener() {
                        public void onClick(LoadingDialog dialog) {
                            dialog.dismiss();
                        }
                    };
                    rateDialog.positiveListener = new LoadingDialog.DialogClickListener() {
                        public void onClick(LoadingDialog dialog) {
                            try {
                                // The store app is tried first. If it is missing, the web page
                                // opens instead and a Toast says the store app is absent.
                                Uri uri = Uri.parse("market://details?id=" + MainActivity.this.getPackageName());
                                Intent intent = new Intent("android.intent.action.VIEW", uri);
                                MainActivity.this.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                                        + MainActivity.this.getPackageName());
                                Intent intent = new Intent("android.intent.action.VIEW", uri);
                                MainActivity.this.startActivity(intent);
                                Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                            }

                            // The same dialog instance is reused as the thank-you message. Both
                            // listeners are cleared and button 2 is hidden, so its remaining
                            // button no longer runs a listener.
                            LoadingDialog thanksDialog = dialog.setTitle("Thank You!")
                                    .setMessage("Thanks For Good Rating our App If Still Not Give Then Try Again!")
                                    .setPositiveText("OK")
                                    .showCancelButton(false);
                            thanksDialog.negativeListener = null;
                            thanksDialog.positiveListener = null;
                            thanksDialog.setButtonVisibility(2, false);
                        }
                    };
                    rateDialog.show();
                    return;
                }
            // The rated branch has no return, so it falls through to default, which also returns.
            default:
                return;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // This branch handles the cropped image that comes back from the crop screen started
        // further down.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // The output is the destination URI passed to UCrop.of, a file in the cache directory,
            // which is why getPath gives a path that ExifInterface can open.
            Uri resultUri = UCrop.getOutput(intent);

            try {
                // getBitmap decodes the image at full size. An IOException here moves to the
                // descriptor-based fallback below.
                BitmapHolder.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                ExifInterface ei = new ExifInterface(resultUri.getPath());
                // When the tag is missing, ORIENTATION_NORMAL is used and no rotation happens.
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                if (orientation != 1) {
                    if (orientation == 1) {
                        BitmapHolder.bitmap = (rotateBitmap(BitmapHolder.bitmap, 0.0F));
                    } else if (orientation == 8) {
                        BitmapHolder.bitmap = (rotateBitmap(BitmapHolder.bitmap, 270.0F));
                    } else if (orientation == 6) {
                        BitmapHolder.bitmap = (rotateBitmap(BitmapHolder.bitmap, 90.0F));
                    } else if (orientation == 3) {
                        BitmapHolder.bitmap = (rotateBitmap(BitmapHolder.bitmap, 180.0F));
                    }
                }
                // CropScreen starts only after BitmapHolder.bitmap holds the rotated image.
                Intent i = new Intent(MainActivity.this, CropScreen.class);
                this.startActivity(i);
            } catch (IOException e) {
                e.printStackTrace();
                // The fallback decodes through loadBitmapFromUri and applies the same EXIF
                // rotation. If the EXIF read also fails, CropScreen is not started.
                BitmapHolder.bitmap = loadBitmapFromUri(resultUri);
                try {
                    ExifInterface ei = new ExifInterface(resultUri.getPath());
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    if (orientation != 1) {
                        if (orientation == 1) {
                            BitmapHolder.bitmap = (rotateBitmap(BitmapHolder.bitmap, 0.0F));
                        } else if (orientation == 8) {
                            BitmapHolder.bitmap = (rotateBitmap(BitmapHolder.bitmap, 270.0F));
                        } else if (orientation == 6) {
                            BitmapHolder.bitmap = (rotateBitmap(BitmapHolder.bitmap, 90.0F));
                        } else if (orientation == 3) {
                            BitmapHolder.bitmap = (rotateBitmap(BitmapHolder.bitmap, 180.0F));
                        }
                    }
                    Intent i = new Intent(MainActivity.this, CropScreen.class);
                    this.startActivity(i);
                } catch (IOException ignored) {
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // The error is read here but nothing is done with it.
            UCrop.getError(intent);
        }
        // This runs for every result, including the crop result above, which matches no case and
        // ends at default.
        switch (requestCode) {
            case 4:
                // Request 4 is the camera capture. The image is at cameraImageUri, which
                // openCamera set. A cancelled capture left no image to crop.
                if (resultCode != RESULT_OK) {
                    return;
                }
                Uri cameraUri = this.cameraImageUri;
                // The camera and gallery paths write to the same cache file, so each crop replaces
                // the previous one.
                String cameraFileName = "SampleCropImage.jpg";
                UCrop.Options cameraOptions = new UCrop.Options();
                cameraOptions.setToolbarColor(ContextCompat.getColor(this.appContext, R.color.black));
                cameraOptions.setStatusBarColor(ContextCompat.getColor(this.appContext, R.color.black));
                Uri cameraDestination = Uri.fromFile(new File(this.getCacheDir(), cameraFileName));
                // Starts the crop screen for result under UCrop.REQUEST_CROP, whose result returns
                // to the first branch of this method.
                UCrop.of(cameraUri, cameraDestination).withOptions(cameraOptions).start(this);
                return;
            case 5:
                // picker was cancelled, there is no image to crop
                if (intent == null || intent.getData() == null) {
                    return;
                }
                // The picked image's content URI becomes the crop source.
                Uri galleryUri = intent.getData();
                String galleryFileName = "SampleCropImage.jpg";
                UCrop.Options galleryOptions = new UCrop.Options();
                galleryOptions.setToolbarColor(ContextCompat.getColor(this.appContext, R.color.black));
                galleryOptions.setStatusBarColor(ContextCompat.getColor(this.appContext, R.color.black));
                Uri galleryDestination = Uri.fromFile(new File(this.getCacheDir(), galleryFileName));
                UCrop.of(galleryUri, galleryDestination).withOptions(galleryOptions).start(this);
                return;
            default:
                return;
        }
    }


    /**
     * An inner class rather than a static one, so it can use the activity's getApplicationContext
     * and the static key names for Picasso and lookups.
     */
    public final class AppListAdapter extends BaseAdapter {
        Context context;
        /**
         * The same list object as the static appList.
         */
        ArrayList<HashMap<String, String>> items;
        LayoutInflater inflater;
        /**
         * Shared by every getView call and overwritten on each one, so it only ever holds the row
         * drawn last.
         */
        HashMap<String, String> currentItem = new HashMap<String, String>();


        public AppListAdapter(Context context, ArrayList<HashMap<String, String>> items) {
            this.context = context;
            this.items = items;

        }

        public int getCount() {
            return items.size();
        }

        /**
         * Returns null and 0 rather than real values; the grid's click handler looks entries up in
         * appList by position.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Ignores convertView and inflates a new row for each call. Any failure while filling the
         * row is swallowed, and the row is returned bare.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            inflater = (LayoutInflater) context
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.splash_adview_listitem,
                    parent, false);

            try {
                currentItem = items.get(position);
                String imageurl = currentItem.get(iconKey);

                ImageView appIcon = (ImageView) itemView.findViewById(R.id.appicon);
                TextView appName = (TextView) itemView.findViewById(R.id.appname);
                appName.setText(currentItem.get(nameKey));
                // Selecting the TextView lets it scroll as a marquee if its layout uses marquee
                // ellipsizing.
                appName.setSelected(true);
                // Picasso loads the icon URL asynchronously, and the app icon serves as both the
                // placeholder and the error image.
                Picasso.with(getApplicationContext()).load(imageurl)
                        .placeholder(context.getResources().getDrawable(R.drawable.icon))
                        .error(context.getResources().getDrawable(R.drawable.icon))
                        .into(appIcon);
            } catch (Exception e) {
            }

            return itemView;
        }

    }

    /**
     * Runs on a worker thread: it builds a request string, posts it, parses the JSON into the
     * static fields and appList, and then binds the grid on the main thread in onPostExecute.
     */
    final class LoadAppsTask extends
            AsyncTask<Object, JSONArray, Void> {
        /**
         * keyword and appId are passed to RequestParamBuilder; onCreate passes "1" and the package
         * name.
         */
        private String keyword, appId;

        private LoadAppsTask(String keyword, String appId) {
            this.keyword = keyword;
            this.appId = appId;
        }

        protected Void doInBackground(Object... params) {

            // RequestParamBuilder.build produces the string that is sent URL-encoded as the str
            // parameter.
            String objectJson = RequestParamBuilder.build(keyword, appId);

            // "-1" stays as the response after an IOException. It is not a JSON object, so parsing
            // throws JSONException, which is caught, and no entries are added.
            String jsonResponse = "-1";
            try {

                String url;
                try {
                    // The URL is decrypted from a literal joined with two string resources. If
                    // decrypt fails, url is null.
                    url = MainActivity.decrypt("DtOCUJxINhg8B20CPC92XA5TdY5bgWAPRXjguzlmFEcwizOA2W+osTyd61" + getResources().getString(R.string.enc1) + getResources().getString(R.string.enc2));
                } catch (Exception e) {
                    e.printStackTrace();
                    url = null;
                }

                // The encoded request goes into the query string after the decrypted base,
                // URL-encoded as UTF-8.
                String param = url + "str=" + URLEncoder.encode(objectJson, "utf-8");

                jsonResponse = HttpHelper.post(param, 2);
            } catch (IOException e) {
                e.printStackTrace();
                jsonResponse = "-1";
            }
            // A null response skips parsing entirely, leaving all the static fields unchanged.
            if (jsonResponse != null) {
                try {
                    JSONObject jObject = new JSONObject(jsonResponse);
                    // Every field is read from the nested result object, not from the top level of
                    // the response.
                    if (jObject.has("result")) {
                        jObject = jObject.getJSONObject("result");
                        if (jObject.has("status")) {
                            // serverMessage is read only when status is present.
                            MainActivity.serverStatus = jObject.getString("status");
                            if (jObject.has("msg")) {
                                MainActivity.serverMessage = jObject.getString("msg");
                            }
                        }
                        if (jObject.has("version")) {
                            try {
                                PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                                String version = pInfo.versionName;
                                String serverVersion = jObject.getString("version").toString();
                                // An exact string comparison: "1.2" against "1.3" sets the flag,
                                // "1.3" against "1.3" clears it, and so does a server version
                                // given as the text null. Any difference counts as an update, even
                                // an older server version.
                                if (serverVersion.equals("null") || version.equals(serverVersion)) {
                                    updateAvailable = false;
                                } else {
                                    updateAvailable = true;
                                }
                            } catch (Exception e) {
                            }
                        }
                        if (jObject.has("version_desc")) {
                            MainActivity.versionDesc = jObject.getString("version_desc");
                        }
                        if (jObject.has("Update_Package")) {
                            MainActivity.updatePackage = jObject.getString("Update_Package");
                        }
                        // getJSONArray throws JSONException when appinfo is missing, which ends
                        // parsing with no entries. Fields read before that point stay set.
                        appInfoArray = jObject.getJSONArray("appinfo");
                        for (int i = 0; i < appInfoArray.length(); i++) {
                            JSONObject c = appInfoArray.getJSONObject(i);

                            HashMap<String, String> map = new HashMap<>();

                            // Each entry must carry all six keys; a missing key throws, ending the
                            // loop while keeping the entries already added.
                            map.put(nameKey, c.getString(nameKey));
                            map.put(linkKey, c.getString(linkKey));
                            map.put(downloadCountKey, c.getString(downloadCountKey));
                            map.put(iconKey, c.getString(iconKey));
                            map.put(newForGridKey, c.getString(newForGridKey));
                            map.put(downloadButtonKey, c.getString(downloadButtonKey));

                            // Appends on the worker thread, and the main thread reads the list
                            // only after doInBackground returns.
                            appList.add(map);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;

        }


        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created before the background work starts and dismissed in
            // onPostExecute.
            progressDialog = new ProgressDialog(MainActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            try {
                // The adapter wraps the same list the task filled. An empty list gives an empty
                // grid.
                AppListAdapter adapter = new AppListAdapter(

                        MainActivity.this, appList);
                appGridView.setAdapter(adapter);

                appGridView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                try {
                                    // The clicked position indexes appList directly, and the
                                    // entry's link opens through ACTION_VIEW. Any failure is
                                    // swallowed silently.
                                    HashMap<String, String> currentItem = appList.get(position);

                                    try {
                                        Intent i = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(currentItem.get(linkKey)));
                                        startActivity(i);
                                    } catch (Exception e) {
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the Facebook interstitial when one is loaded. Otherwise each call builds a new AdMob
     * interstitial and shows it as soon as it loads, which can be after the user has moved to the
     * next screen. Any exception while setting it up is swallowed.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            return;
        }
        Context context = this.appContext;
        String adUnitId = AdConfig.admobInterstitialId;
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            final com.google.android.gms.ads.InterstitialAd admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            admobInterstitial.setAdUnitId(adUnitId);
            admobInterstitial.loadAd(adRequest);
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    admobInterstitial.show();
                }

            });
        } catch (Exception ignored) {
        }
    }



}

package bueno.cut.paste;

/**
 * The ad ids. These are placeholders: the app's own ids replace them before release.
 */
public class AdConfig {
    // Audience Network placements, in the test-ad form "AD_TYPE#PLACEMENT_ID"
    public static String fbNativeId = "IMG_16_9_APP_INSTALL#YOUR_NATIVE_PLACEMENT_ID";
    public static String fbNativeBannerId = "IMG_16_9_APP_INSTALL#YOUR_NATIVE_BANNER_PLACEMENT_ID";
    public static String facebookInterstitialId = "IMG_16_9_APP_INSTALL#YOUR_INTERSTITIAL_PLACEMENT_ID";
    // AdMob's published sample ad units, which only ever serve test ads
    public static String admobNativeId = "ca-app-pub-3940256099942544/2247696110";
    public static String admobInterstitialId = "ca-app-pub-3940256099942544/1033173712";
    public static String bannerAdUnitId = "ca-app-pub-3940256099942544/6300978111";
}

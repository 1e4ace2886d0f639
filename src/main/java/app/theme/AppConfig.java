package app.theme;

/**
 * Remote config values (ad network and ids, more-apps link), filled by SplashConfigListener.
 */
public class AppConfig {
    /**
     * All strings start empty and the numbers 0 or false until the remote config fills them.
     */
    public static String admobAppId = "";
    public static String admobInterstitialId = "";
    public static String admobNativeId = "";
    public static String applovinKey = "";
    public static String applovinInterstitial = "";
    public static String applovinNative = "";
    /** "admob" or another network's name. */
    public static String networkType = "";
    /** Interstitial clicks left before the next interstitial shows. */
    public static int interstitialCounter;
    /** The configured interstitial interval that interstitialCounter is reset to. */
    public static int interstitialCounterValue;
    public static String moreAppsImageUrl = "";
    public static String moreAppsLink = "";
    public static boolean admobEnabled;
}

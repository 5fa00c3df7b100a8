/*
 * Holds app-wide settings as public static fields: folder names, a title, an ad app id, a shared
 * counter and, for each font, a pair of names, one for the text and one for its mask. It also
 * offers a check for a live network connection. The fields are not final, so any code can change
 * them at run time, and every reader sees the change.
 */
package text.collages.photo.editer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppConfig {

    /**
     * Most of the names below come in pairs: the plain name is for the font's text and the name
     * ending in "Mask" or "mask" is for its mask, and the two differ only by that suffix or by a
     * word before it.
     */
    public static String advertTextMask = "AdvertTextMask";
    public static String appTitle = "Text Photo Collage Maker";
    public static String myWorkFolder = "MyWork";
    public static String androidFolder = "Android";
    public static String androidMask = "AndroidMask";
    public static String arbutusFontText = "ArbutusRegularfontText";
    public static String arbutusFontTextMask = "ArbutusRegularfontTextMask";
    public static String apercuFontText = "ApercuText";
    public static String apercuFontTextMask = "ApercuTextMask";
    public static String arcadeRoundedFontText = "arcadeRoundedText";
    public static String arcadeRoundedFontMask = "arcadeRoundedMask";
    public static String bigNoodleFont = "bignoodletitling";
    public static String bigNoodleFontMask = "bignoodletitlingmask";
    public static String arcadeNormalFont = "ArcadeNormalAbc";
    public static String arcadeNormalFontMask = "ArcadeNormalAbcMask";
    public static String blackOneFont = "blackoponeAbc";
    public static String blackOneFontMask = "blackoponeMask";
    public static String bowlbyOneFont = "bowlbyOneSCAbc";
    public static String bowlbyOneFontMask = "bowlbyOneSCMask";
    public static String chelaOneFontText = "ChelaOneText";
    public static String chelaOneFontMask = "ChelaOneTextmask";
    public static String creepsterFontText = "CreepsterfontText";
    public static String creepsterFontMask = "Creepsterfontmask";
    public static String dokterMonstroFont = "DokterMonstroRotate";
    public static String dokterMonstroFontMask = "DokterMonstroRotateMask";
    public static String fredokaOneFont = "fredokaone";
    public static String fredokaOneFontMask = "fredokaonemask";
    public static String komikaAxisFont = "KomikaAxis";
    public static String komikaAxisFontMask = "KomikaAxisMask";
    public static String lemonRegularFont = "LemonRegular";
    public static String lemonRegularFontMask = "LemonRegularMask";
    public static String luckiestGuyFont = "Luckiest_Guy";
    public static String luckiestGuyFontMask = "Luckiest_GuyMask";
    public static String nosiferRegularFont = "downloadNosiferRegular";
    public static String nosiferRegularFontMask = "downloadNosiferRegularmask";
    public static String  sancreekFont = "Sancreek";
    public static String  sancreekFontMask = "Sancreekmask";
    public static String backgroundImage = "bgimage";
    /**
     * Ends with a slash, so a folder name can be added straight after it to build a relative path.
     */
    public static String  androidDataPath = "Android/data/";
    /**
     * Static and mutable, so its value is kept for the life of the process and shared by all
     * callers, starting at zero.
     */
    public static int counter = 0;
    public static String admobAppId = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";

    /**
     * Asks the system ConnectivityManager for the active network.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, for example in airplane mode, so the next line
        // returns false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as connected, so a true result does not
        // promise the network can carry data yet.
        return ni != null && ni.isConnectedOrConnecting();
    }
}

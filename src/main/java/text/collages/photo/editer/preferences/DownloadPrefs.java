/*
 * Reads on/off style flags for downloadable fonts and related items, each kept in its own
 * SharedPreferences file. The public static strings name those files. Every reader opens one file
 * in private mode and returns its "name" entry, falling back to "On" when that entry was never
 * written. Because each flag is a separate file, a writer must use the same key string as the file
 * name and "name" as the entry for these readers to see it.
 */
package text.collages.photo.editer.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadPrefs {

    /**
     * These are file names, not entry keys; the entry inside each file is always "name". The
     * strings are mixed case and share no single prefix, so they must be copied exactly:
     * komikaAxisKey is "KomikaAxis" while fredokaKey is "downloadfredokaone".
     */
    public static String downloadKey="Download";
    public static String downloadKey1 = "Download1";
    public static String androidKey="android";
    public static String apercuAbcKey="downloadApercu_abc";
    public static String arbutusTextKey="downloadArbutusRegularfontText";
    public static String arcadeNormalKey="downloadArcadenormala";
    public static String arcadeRoundedKey="downloadarcadeRoundedAbc";
    public static String bigNoodleKey="bignoodletitling";
    public static String blackOponeKey="downloadblackopone";
    public static String bowlByOneKey="downloadbowlbyOneSC";
    public static String chelaKey="downloadChela";
    public static String creepsterKey="downloadCreepsterfont";
    public static String dokterMonstroKey="downloadDokterMonstroRotate";
    public static String fredokaKey="downloadfredokaone";
    public static String komikaAxisKey="KomikaAxis";
    public static String lemonKey="downloadLemonRegular";
    public static String luckiestGuyKey="Luckiest_Guy";
    public static String nosiferKey="downloadNosiferRegular";
    public static String sancreekKey="downloadSancreek";
    public static String bgImageKey="downloadbgImage";
    public static String backDownloadKey="backdownload";
    public static String backDownloadCountKey="Backdownloadcount";

    /**
     * Reads the general download flag from the file named "Download"; a value of "On" comes back
     * until something stores another one.
     */
    public static String readDownload(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(DownloadPrefs.downloadKey, Context.MODE_PRIVATE);
        return pref.getString("name", "On");
    }

    /**
     * Each reader below repeats these two steps with its own file name, so on a fresh install
     * every font reads "On". The result is a string, so callers compare it as text rather than as
     * a boolean.
     */
    public static String readAndroid(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(DownloadPrefs.androidKey, Context.MODE_PRIVATE);
        return pref.getString("name", "On");
    }

    public static String readApercuAbc(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(DownloadPrefs.apercuAbcKey, Context.MODE_PRIVATE);
        return pref.getString("name", "On");
    }

    public static String readArbutusText(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(DownloadPrefs.arbutusTextKey, Context.MODE_PRIVATE);
        return pref.getString("name", "On");
    }

    public static String readArcadeNormal(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(DownloadPrefs.arcadeNormalKey, Context.MODE_PRIVATE);
        return pref.getString("name", "On");
    }

    public static String readArcadeRounded(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(DownloadPrefs.arcadeRoundedKey, Context.MODE_PRIVATE);
        return pref.getString("name", "On");
    }

    /**
     * The file name "bignoodletitling" has no download prefix, like androidKey and komikaAxisKey.
     */
    public static String readBigNoodle(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(DownloadPrefs.bigNoodleKey, Context.MODE_PRIVATE);
        return pref.getString("name", "On");
    }

    public static String readBlackOpone(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(DownloadPrefs.blackOponeKey, Context.MODE_PRIVATE);
        return pref.getString("name", "On");
    }

    public static String readBowlByOne(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(DownloadPrefs.bowlByOneKey, Context.MODE_PRIVATE);
        return pref.getString("name", "On");
    }

    public static String readChela(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(DownloadPrefs.chelaKey, Context.MODE_PRIVATE);
        return pref.getString("name", "On");
    }

    public static String readCreepster(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(DownloadPrefs.creepsterKey, Context.MODE_PRIVATE);
        return pref.getString("name", "On");
    }

    public static String readDokterMonstro(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(DownloadPrefs.dokterMonstroKey, Context.MODE_PRIVATE);
        return pref.getString("name", "On");
    }

    public static String readFredoka(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(DownloadPrefs.fredokaKey, Context.MODE_PRIVATE);
        return pref.getString("name", "On");
    }

    /**
     * Uses komikaAxisKey, whose file name "KomikaAxis" starts with a capital letter and has no
     * download prefix.
     */
    public static String readKomika(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(DownloadPrefs.komikaAxisKey, Context.MODE_PRIVATE);
        return pref.getString("name", "On");
    }

    public static String readLemon(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(DownloadPrefs.lemonKey, Context.MODE_PRIVATE);
        return pref.getString("name", "On");
    }

    /**
     * The file here is "Luckiest_Guy", the only key spelled with an underscore.
     */
    public static String readLuckiest(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(DownloadPrefs.luckiestGuyKey, Context.MODE_PRIVATE);
        return pref.getString("name", "On");
    }
    public static String readNosifer(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(DownloadPrefs.nosiferKey, Context.MODE_PRIVATE);
        return pref.getString("name", "On");
    }
    /**
     * Reads from "downloadSancreek" with the same "name" entry and "On" default as every other
     * reader here.
     */
    public static String readSancreek(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(DownloadPrefs.sancreekKey, Context.MODE_PRIVATE);
        return pref.getString("name", "On");
    }
}

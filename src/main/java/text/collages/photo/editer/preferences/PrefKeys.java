/*
 * Holds shared preference names for the editor and reads the tap state of saved slots. The
 * constants are plain strings used either as SharedPreferences file names or as entry keys. Each
 * readSave…Tap method opens the file named by one save constant and returns its "TAP" entry,
 * defaulting to "Online" when that entry is unset.
 */
package text.collages.photo.editer.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefKeys {


    /**
     * Name for a preferences file, separate from the per-slot files the readers below open.
     */
    public static String prefsName = "MY_PREFS_NAME";

    public static String emoji1 = "emoji_1";
    public static String emoji2 = "emoji_2";
    public static String emoji3 = "emoji_3";
    public static String emoji4 = "emoji_4";
    public static String save1 = "save_1";
    public static String save2 = "save_2";
    public static String save3 = "save_3";
    public static String save4 = "save_4";
    public static String show = "show";
    public static String emoji5 = "emoji_5";
    public static String emoji6 = "emoji_6";
    public static String emoji7 = "emoji_7";
    public static String emoji8 = "emoji_8";
    public static String emoji9 = "emoji_9";
    public static String emoji10 = "emoji_10";
    public static String emoji11 = "emoji_11";
    public static String save5 = "save_5";
    public static String save6 = "save_6";
    public static String save7 = "save_7";
    public static String save8 = "save_8";
    public static String save9 = "save_9";
    public static String save10 = "save_10";
    public static String save11 = "save_11";
    public static String showBackground9 = "Show_background9";
    public static String download = "download";

    public static String image = "image";
    /**
     * outerOne and outerTwo hold the same text, "outer", so reading or writing either addresses
     * one entry, not two.
     */
    public static String outerOne = "outer";
    public static String outerTwo = "outer";
    public static String texture = "texture";
    public static String text = "Text";

    /**
     * Each Alt string equals its plain counterpart (emoji4Alt and emoji4 are both "emoji_4"), so
     * either name refers to the same entry or file.
     */
    public static String emoji4Alt = "emoji_4";
    public static String emoji5Alt = "emoji_5";
    public static String emoji6Alt = "emoji_6";
    public static String emoji7Alt = "emoji_7";
    public static String emoji8Alt = "emoji_8";
    public static String emoji9Alt = "emoji_9";
    public static String emoji10Alt = "emoji_10";
    public static String emoji11Alt = "emoji_11";

    public static String brush = "Brush";


    public static String count = "count";
    public static String array = "array";

    /**
     * Reads slot 4's "TAP" entry from the file "save_4"; an unwritten slot reads "Online", so it
     * looks the same as one explicitly set to "Online".
     */
    public static String readSave4Tap(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(PrefKeys.save4, Context.MODE_PRIVATE);
        return pref.getString("TAP", "Online");
    }

    /**
     * Slots 5 through 11 repeat the pattern, each in its own file from "save_5" to "save_11", so
     * their TAP values do not affect one another.
     */
    public static String readSave5Tap(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(PrefKeys.save5, Context.MODE_PRIVATE);
        return pref.getString("TAP", "Online");
    }

    public static String readSave6Tap(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(PrefKeys.save6, Context.MODE_PRIVATE);
        return pref.getString("TAP", "Online");
    }

    public static String readSave7Tap(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(PrefKeys.save7, Context.MODE_PRIVATE);
        return pref.getString("TAP", "Online");
    }

    public static String readSave8Tap(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(PrefKeys.save8, Context.MODE_PRIVATE);
        return pref.getString("TAP", "Online");
    }

    public static String readSave9Tap(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(PrefKeys.save9, Context.MODE_PRIVATE);
        return pref.getString("TAP", "Online");
    }

    public static String readSave10Tap(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(PrefKeys.save10, Context.MODE_PRIVATE);
        return pref.getString("TAP", "Online");
    }

    /**
     * save11 maps to the file "save_11", read with the same "TAP" key and "Online" default.
     */
    public static String readSave11Tap(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(PrefKeys.save11, Context.MODE_PRIVATE);
        return pref.getString("TAP", "Online");
    }
}

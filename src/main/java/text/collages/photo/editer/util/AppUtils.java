/*
 * Static helpers for picking random numbers, sending a share Intent to one app, checking files and
 * packages, and loading asset bitmaps. Each method stands alone and keeps no state.
 */
package text.collages.photo.editer.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AppUtils {

    public static String logTag = "Utils";

    public static int randomInt(int min, int max) {

        // Adding 1 to the range and rounding lets max be reached. For example, with min 0 and max
        // 3, a raw value of 3.6 rounds to 4.
        int x = Math.round((float) (min + Math.random() * ((max - min) + 1)));
        if (x < max) {
            return x;
        } else {
            return max;
        }
    }

    public static void setTargetPackage(Context context, Intent shareIntent, String packagePrefix) {

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(shareIntent, 0);

        for (ResolveInfo info : activities) {
            Log.e("packageName:", info.activityInfo.packageName.toLowerCase());
            // The first app whose lower-cased package name starts with the prefix wins, and later
            // matches are ignored.
            if (info.activityInfo.packageName.toLowerCase().startsWith(packagePrefix)) {
                shareIntent.setPackage(info.activityInfo.packageName);
                break;
            }
        }
    }

    public static boolean fileExists(Context context, String filename) {
        // Checks the path as given on the file system; the context is not used.
        File file = new File(filename);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    public static boolean isPackageInstalled(Context context, String packagename) {

        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            // A missing package throws NameNotFoundException, which is turned into false.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public static Bitmap loadBitmapFromAssets(Context context, String fileName) {

        AssetManager assetManager = context.getAssets();

        Bitmap bitmap = null;
        // try-with-resources closes the stream even when decoding fails.
        try (InputStream inputStream = assetManager.open(fileName)) {
            // decodeStream returns null when the data is not an image it can read.
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            // a missing asset yields null
        }

        return bitmap;
    }
}

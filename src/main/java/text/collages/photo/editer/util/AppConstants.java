/*
 * Builds the text and the Intent used to share a finished image. A greeting is picked at random,
 * added to the app name to form the share text, and put in an ACTION_SEND Intent with the image
 * file. The Intent may be narrowed to one app by package prefix before a chooser is shown.
 */
package text.collages.photo.editer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import text.collages.photo.editer.R;

public class AppConstants {

    public static int maxSizeBytes = 72000000;
    public static int versionCode = 121;
    public static String appName = "Text College Maker";
    public static String dataFolder = "Android/data";
    public static String companyName = "Example Apps LLC";

    /**
     * If the random pick throws, the default "A beautiful" is returned.
     */
    public static String randomPrefix() {
        String preFix = "A beautiful";
        try {
            String[] randomArray = {"A beautiful", "Cool", "An Awesome", "The best"};
            preFix = randomArray[AppUtils.randomInt(0, (randomArray.length - 1))];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preFix;
    }

    public static String buildShareText(Context context, String appName) {
        // For example, with prefix "Cool" and app name X this gives: Cool application of "X"
        // download from the following link: followed by a line break. The context argument is not
        // read.
        return randomPrefix() + " application of " + "\"" + appName + "\" download from the following link: \n";
    }

    public static void shareImage(Activity activity, String imagePath, String subject, String packagePrefix) {

        try {
            String appName = activity.getString(R.string.app_name);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.buildShareText(activity, appName));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            shareIntent.setType("image/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If no installed app matches the prefix, the Intent stays open to every app that can
            // handle it.
            AppUtils.setTargetPackage(activity, shareIntent, packagePrefix);
            // The result comes back to the activity under request code 108; exceptions are printed
            // and the share is silently dropped.
            activity.startActivityForResult(Intent.createChooser(shareIntent, "Share image by..."), 108);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

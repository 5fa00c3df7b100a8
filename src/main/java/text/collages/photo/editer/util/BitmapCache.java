/*
 * Four static bitmap slots shared across the whole process; each stays null until something sets
 * it.
 */
package text.collages.photo.editer.util;

import android.graphics.Bitmap;

public class BitmapCache {

    public static Bitmap firstBitmap = null;
    public static Bitmap secondBitmap = null;
    public static Bitmap thirdBitmap = null;
    public static Bitmap fourthBitmap = null;

}

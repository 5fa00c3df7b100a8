package text.collages.photo.editer.effect;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A sepia tone whose strength grows with the level: level 1 blends a quarter of the tone into the
 * photo, level 4 and above gives full sepia. The input bitmap is left unchanged.
 */
public class ImageFilter {

    public static Bitmap apply(Context context, Bitmap bitmap, int level) {
        float strength = Math.min(1f, Math.max(0, level) / 4f);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            int sr = Math.min(255, (int) (r * 0.393f + g * 0.769f + b * 0.189f));
            int sg = Math.min(255, (int) (r * 0.349f + g * 0.686f + b * 0.168f));
            int sb = Math.min(255, (int) (r * 0.272f + g * 0.534f + b * 0.131f));
            pixels[i] = (c & 0xFF000000)
                    | ((int) (r + (sr - r) * strength) << 16)
                    | ((int) (g + (sg - g) * strength) << 8)
                    | (int) (b + (sb - b) * strength);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}

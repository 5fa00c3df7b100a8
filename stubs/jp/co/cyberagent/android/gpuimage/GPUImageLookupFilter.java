/*
 * Stand-in for GPUImage's lookup filter, done on the CPU (see GPUImage.java). The lookup image is
 * the usual 8x8 grid of square tiles: blue picks the tile, red the column, green the row, and the
 * two tiles around the exact blue value are blended.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageLookupFilter {
    private Bitmap lookup;

    public void setBitmap(Bitmap lookup) {
        this.lookup = lookup;
    }

    Bitmap apply(Bitmap source) {
        int tile = lookup.getWidth() / 8;
        int[] table = new int[lookup.getWidth() * lookup.getHeight()];
        lookup.getPixels(table, 0, lookup.getWidth(), 0, 0, lookup.getWidth(), lookup.getHeight());
        int width = source.getWidth(), height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float blue = (c & 0xFF) * 63f / 255f;
            int x = Math.round(((c >> 16) & 0xFF) * (tile - 1) / 255f);
            int y = Math.round(((c >> 8) & 0xFF) * (tile - 1) / 255f);
            int low = table[index((int) Math.floor(blue), x, y, tile)];
            int high = table[index((int) Math.ceil(blue), x, y, tile)];
            float f = blue - (float) Math.floor(blue);
            pixels[i] = (c & 0xFF000000) | (mix(low, high, f, 16) << 16) | (mix(low, high, f, 8) << 8) | mix(low, high, f, 0);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private int index(int blueSlice, int x, int y, int tile) {
        return ((blueSlice / 8) * tile + y) * tile * 8 + (blueSlice % 8) * tile + x;
    }

    private int mix(int a, int b, float f, int shift) {
        return Math.round(((a >> shift) & 0xFF) * (1 - f) + ((b >> shift) & 0xFF) * f);
    }
}

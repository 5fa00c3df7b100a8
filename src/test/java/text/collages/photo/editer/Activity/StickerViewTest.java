/*
 * Adds plain coloured 300x300 bitmaps through the editor's addStickerFromBitmap, moves them with
 * touch sequences sent to the sticker area, and checks the outcome by drawing a sticker view into
 * a bitmap and sampling pixels. Touches are dispatched to the area, not to a sticker, so the area
 * decides which child receives them. Each test starts from a fresh editor with a small base bitmap
 * in thirdBitmap.
 */
package text.collages.photo.editer.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import text.collages.photo.editer.R;
import text.collages.photo.editer.sticker.StickerView;
import text.collages.photo.editer.Waits;
import text.collages.photo.editer.util.BitmapCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * Stickers on the editor: 720x720 px sticker area, each sticker view 710x710, a 300x300 sticker
 * placed centred at 205..505; its delete handle at the top-left corner, the resize handle at the
 * bottom-right one.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private ImageEditingActivity editor;
    private ViewGroup area;

    @Before
    public void openEditor() throws Exception {
        BitmapCache.secondBitmap = null;
        BitmapCache.thirdBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        Waits.settle(50);
        area = (ViewGroup) editor.findViewById(R.id.rl_sticker);
    }

    /**
     * A new sticker is appended as the area's last child, so that child is returned.
     */
    private StickerView add(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        editor.addStickerFromBitmap(bitmap);
        Waits.settle(30);
        return (StickerView) area.getChildAt(area.getChildCount() - 1);
    }

    /**
     * Sends down, a move to the midpoint, a move to the end and up, 10 ms apart; with equal start
     * and end this acts as a tap.
     */
    private void touch(float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * Draws the view at its laid-out size into a new bitmap; pixels nothing paints read 0, fully
     * transparent.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }

    @Test
    public void addedBitmapBecomesAStickerInEdit() throws Exception {
        int before = area.getChildCount();
        StickerView sticker = add(Color.GREEN);
        assertEquals(before + 1, area.getChildCount());
        // 355 is the sticker's centre: 205 + 300 / 2.
        assertEquals(Color.GREEN, pixel(sticker, 355, 355));
        // In edit: the red delete handle covers the top-left corner.
        assertEquals(0xFFE53935, pixel(sticker, 205, 205));
    }

    @Test
    public void dragMovesTheSticker() throws Exception {
        StickerView sticker = add(Color.GREEN);
        touch(355, 355, 455, 355);
        // A drag of 100 px right moves the sticker to 305..605, so x = 590 is inside it.
        assertEquals(Color.GREEN, pixel(sticker, 590, 355));
        // x = 250 now lies left of the moved sticker and reads transparent.
        assertEquals(0, pixel(sticker, 250, 355));
    }

    @Test
    public void cornerHandleScalesTheSticker() throws Exception {
        StickerView sticker = add(Color.GREEN);
        // Before scaling, x = 150 lies outside 205..505.
        assertEquals(0, pixel(sticker, 150, 355));
        // From 212 px to 353 px away from the centre: 5/3 the size, 105..605.
        touch(505, 505, 605, 605);
        assertEquals(Color.GREEN, pixel(sticker, 150, 355));
        assertEquals(Color.GREEN, pixel(sticker, 580, 355));
    }

    @Test
    public void deleteHandleRemovesTheSticker() throws Exception {
        StickerView sticker = add(Color.GREEN);
        int count = area.getChildCount();
        // A tap on the top-left corner hits the delete handle.
        touch(205, 205, 205, 205);
        assertEquals(count - 1, area.getChildCount());
        // The exact view is gone, not just some child.
        assertEquals(-1, area.indexOfChild(sticker));
    }

    @Test
    public void onlyOneStickerIsInEditAtATime() throws Exception {
        StickerView first = add(Color.GREEN);
        StickerView second = add(Color.BLUE);
        // Once the second sticker is added, the first no longer draws its handle and its corner
        // shows its own green.
        assertEquals(Color.GREEN, pixel(first, 205, 205));
        assertEquals(0xFFE53935, pixel(second, 205, 205));

        // Move the second one aside, then touch the first: it goes into edit, the second out.
        touch(355, 355, 655, 355);
        // After the move the second sticker spans 505..805, so (300, 300) touches only the first.
        touch(300, 300, 300, 300);
        assertEquals(0xFFE53935, pixel(first, 205, 205));
        // The second sticker's top-left corner is now at (505, 205).
        assertNotEquals(0xFFE53935, pixel(second, 505, 205));
        // Out of edit the corner handle is gone, so a touch there does not delete it.
        int count = area.getChildCount();
        touch(505, 205, 505, 205);
        assertEquals(count, area.getChildCount());
    }
}

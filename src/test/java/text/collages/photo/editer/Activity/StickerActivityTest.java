/*
 * Each test builds an editor with no intent and a small base bitmap in thirdBitmap, opens a
 * sticker screen through one of its buttons, drives that screen, then hands its result back to the
 * editor by hand, since Robolectric does not pass results between separately built activities. An
 * emoji pick travels through BitmapCache.fourthBitmap, while a text sticker travels as the path of
 * a PNG in the result intent. Success is seen as one more child in the editor's sticker area.
 */
package text.collages.photo.editer.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import text.collages.photo.editer.R;
import text.collages.photo.editer.Waits;
import text.collages.photo.editer.background.BackgroundItem;
import text.collages.photo.editer.util.BitmapCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Emoji and text stickers, each opened from the editor and added to its sticker area. */
@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {

    /**
     * Rebuilt before each test, so sticker counts start from a fresh editor.
     */
    private ImageEditingActivity editor;
    /**
     * The editor's sticker area; each added sticker becomes one more child of it.
     */
    private ViewGroup area;

    @Before
    public void openEditor() throws Exception {
        BitmapCache.secondBitmap = null;
        BitmapCache.fourthBitmap = null;
        BitmapCache.thirdBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        Waits.settle(50);
        area = (ViewGroup) editor.findViewById(R.id.rl_sticker);
    }

    /**
     * Checks the request code and target screen of the launch, then builds that screen from the
     * very intent the editor started.
     */
    private <T extends Activity> T open(int button, int requestCode, Class<T> screen) {
        editor.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    private void returnResult(Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        // receiveResult finds the pending request by matching the intent's component, so a new
        // intent naming the screen's class is enough; the screen's own result code and data are
        // passed on.
        shadowOf(editor).receiveResult(new Intent(editor, screen.getClass()), shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void tappedEmojiBecomesASticker() throws Exception {
        StickerActivity stickers = open(R.id.ll_sticker, 555, StickerActivity.class);
        GridView grid = (GridView) stickers.findViewById(R.id.gvStickerlist);
        // The grid opens on the emoji1 set; tapping ryemoj2 switches it to emoji2 entries.
        assertEquals(stickers.getAssets().list("emoji1").length, grid.getAdapter().getCount());
        stickers.findViewById(R.id.ryemoj2).performClick();
        assertTrue(((BackgroundItem) grid.getAdapter().getItem(0)).path.startsWith("emoji2/"));

        // performItemClick needs a view, so one is freshly made for position 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The screen finishes after the pick is processed, so the test waits for that.
        Waits.until(stickers::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
        assertNotNull(BitmapCache.fourthBitmap);

        int before = area.getChildCount();
        returnResult(stickers);
        assertEquals(before + 1, area.getChildCount());
    }

    @Test
    public void applyReturnsNothingWithoutASelectionAndClearsItAfterAPick() throws Exception {
        StickerActivity stickers = open(R.id.ll_sticker, 555, StickerActivity.class);
        // With nothing selected, apply leaves the screen open.
        stickers.applySelectedStickers();
        Waits.settle(200);
        assertFalse(stickers.isFinishing());

        // An emoji3 item is marked selected directly, skipping the grid.
        stickers.emoji3Items.get(1).selected = true;
        stickers.applySelectedStickers();
        // apply clears the selection flag at once, before the screen finishes.
        assertFalse(stickers.emoji3Items.get(1).selected);
        Waits.until(stickers::isFinishing);
    }

    @Test
    public void backLeavesWithoutASticker() throws Exception {
        StickerActivity stickers = open(R.id.ll_sticker, 555, StickerActivity.class);
        // A bitmap in the slot lets the test show that back clears it.
        BitmapCache.fourthBitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        stickers.findViewById(R.id.img_back).performClick();
        assertTrue(stickers.isFinishing());
        assertNull(BitmapCache.fourthBitmap);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stickers).getResultCode());
    }

    @Test
    public void typedTextBecomesASticker() throws Exception {
        // 444 is the text screen's request code; 555 is the emoji screen's.
        TextActivity text = open(R.id.ll_text, 444, TextActivity.class);
        ((EditText) text.findViewById(R.id.edt_text)).setText("Hello");
        text.findViewById(R.id.btn_text_done).performClick();
        assertTrue(text.isFinishing());
        File png = new File(shadowOf(text).getResultIntent().getStringExtra("text_path"));
        // The PNG is written into a folder named temp.
        assertTrue(png.getParentFile().getPath().endsWith("/temp"));
        Bitmap image = Waits.decode(png);
        // A single line such as Hello renders wider than tall.
        assertTrue(image.getWidth() > image.getHeight());

        int before = area.getChildCount();
        returnResult(text);
        assertEquals(before + 1, area.getChildCount());
    }

    @Test
    public void emptyTextIsRefusedAndTheScreenStays() throws Exception {
        TextActivity text = open(R.id.ll_text, 444, TextActivity.class);
        // An empty field refuses Done, and the screen stays open.
        text.findViewById(R.id.btn_text_done).performClick();
        assertFalse(text.isFinishing());
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
    }
}

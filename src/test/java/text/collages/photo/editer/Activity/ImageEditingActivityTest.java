/*
 * Robolectric tests that drive the photo editor the way the app reaches it: the home screen's
 * Start button, a faked picker result, then the editor built from the intent that home launched.
 * They check how photos are scaled to the 720x1280 test screen, replacing the photo from the
 * gallery, the background and blur panels, the order in which back closes things, the static
 * activity reference, saving to JPEG, and the scaling and encoding helpers. BitmapCache's slots
 * are static and shared by the editor and these tests, so several tests seed or clear them before
 * acting. The private fitBitmap helper is reached through reflection.
 */
package text.collages.photo.editer.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;

import text.collages.photo.editer.R;
import text.collages.photo.editer.Waits;
import text.collages.photo.editer.util.BitmapCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageEditingActivityTest {

    /**
     * BitmapCache's fields are static, so a bitmap left by an earlier test would otherwise still
     * be seen by the next one.
     */
    @Before
    public void clearSlots() {
        BitmapCache.secondBitmap = null;
        BitmapCache.thirdBitmap = null;
    }

    /** Home, Start, and the picked photo: the editor as the app opens it. */
    static ImageEditingActivity openEditor(Uri photo) throws Exception {
        // setup() takes home through create, start and resume, so its buttons are live before the
        // click.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        // Anything home started during setup is dropped here, so the next-started lookups below
        // see only the picker and then the editor.
        shadow.clearNextStartedActivities();
        home.findViewById(R.id.llStart).performClick();
        // The picker's own intent is fed back with RESULT_OK and the photo Uri, which matches it
        // to the pending request; home reacts by starting the editor.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent editor = shadow.getNextStartedActivity();
        // The editor is built from the exact intent home produced, so it reads the photo just as
        // it would in the app.
        ImageEditingActivity activity = Robolectric.buildActivity(ImageEditingActivity.class, editor).setup().get();
        Waits.settle(50);
        return activity;
    }

    /**
     * The cast assumes the view holds a BitmapDrawable; any other drawable throws
     * ClassCastException, and an empty view throws a NullPointerException.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void pickedPhotoOpensTheEditorScaledToTheScreen() throws Exception {
        ImageEditingActivity editor = openEditor(Waits.photo("big.jpg", 2000, 4000, Color.RED));
        Bitmap frame = shown((ImageView) editor.findViewById(R.id.img_frame));
        // 720x1280 screen: a portrait photo fits its height, 2000x4000 becomes 640x1280.
        assertEquals(640, frame.getWidth());
        assertEquals(1280, frame.getHeight());
        // (600, 600) lies inside the 640x1280 result, and the 200 threshold leaves room for JPEG
        // loss in the red.
        assertTrue(Color.red(frame.getPixel(600, 600)) > 200);
    }

    @Test
    public void galleryButtonReplacesThePhotoWithAFilteredOne() throws Exception {
        ImageEditingActivity editor = openEditor(Waits.photo("first.jpg", 200, 200, Color.RED));
        editor.findViewById(R.id.ll_Gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // Request code 1 is the code the gallery pick is started with; receiveResult below answers
        // that request.
        assertEquals(1, pick.requestCode);
        Uri second = Waits.photo("second.jpg", 1000, 800, Color.BLUE);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(second));

        // Scaled to the 720 px screen width.
        Bitmap frame = shown((ImageView) editor.findViewById(R.id.img_frame));
        assertEquals(720, frame.getWidth());
        // A 1000x800 landscape photo is fitted to width: 800 * 720 / 1000 = 576.
        assertEquals(576, frame.getHeight());
        // (650, 300) lies inside the 720x576 frame.
        int pixel = frame.getPixel(650, 300);
        // Level 1 tones the blue photo warmer, but it stays mostly blue.
        assertTrue(Color.red(pixel) > 10);
        assertTrue(Color.blue(pixel) > Color.red(pixel));
    }

    @Test
    public void backgroundPanelSetsTheTappedAsset() throws Exception {
        ImageEditingActivity editor = openEditor(Waits.photo("p.jpg", 100, 100, Color.RED));
        editor.findViewById(R.id.ll_bg).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_bg).getVisibility());
        RecyclerView list = (RecyclerView) editor.findViewById(R.id.recyler_view);
        // The list has one entry per file under the background asset folder.
        assertEquals(RuntimeEnvironment.getApplication().getAssets().list("background").length, list.getAdapter().getItemCount());

        // The reference taken before the tap lets the wait detect a new bitmap even if its pixels
        // happen to match.
        Bitmap before = BitmapCache.thirdBitmap;
        list.getChildAt(0).performClick();
        // The background is applied asynchronously, so the test waits for the slot to change
        // before reading the frame.
        Waits.until(() -> BitmapCache.thirdBitmap != before);
        assertEquals(BitmapCache.thirdBitmap, shown((ImageView) editor.findViewById(R.id.img_frame)));
        // The tapped asset comes out 300 px wide in the slot.
        assertEquals(300, BitmapCache.thirdBitmap.getWidth());
    }

    @Test
    public void blurBarBlursTheBaseImageAndDoneClosesIt() throws Exception {
        ImageEditingActivity editor = openEditor(Waits.photo("edge.jpg", 100, 100, Color.WHITE));
        editor.findViewById(R.id.ll_blur).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_blur).getVisibility());
        SeekBar bar = (SeekBar) editor.findViewById(R.id.seekBar);
        ImageView frame = (ImageView) editor.findViewById(R.id.img_frame);

        // setProgress from code still calls the change listener, and the frame is read right after
        // it, so the blur is applied within the call.
        bar.setProgress(10);
        Bitmap blurred = shown(frame);
        assertEquals(100, blurred.getWidth());
        // Beside the black/white edge at x = 50 the blur mixes both sides.
        int mixed = Color.red(blurred.getPixel(47, 50));
        // The 40..215 band excludes pure black and pure white, so only a mixed pixel passes.
        assertTrue(mixed > 40 && mixed < 215);

        bar.setProgress(1);
        Bitmap radiusOne = shown(frame);
        // Progress 0 leaves the radius-1 image on screen rather than the unblurred base in
        // thirdBitmap, as the next two checks show.
        bar.setProgress(0);
        assertTrue(radiusOne.sameAs(shown(frame)));
        assertFalse(radiusOne.sameAs(BitmapCache.thirdBitmap));

        editor.findViewById(R.id.img_done).performClick();
        assertNotEquals(View.VISIBLE, editor.findViewById(R.id.rl_blur).getVisibility());
    }

    @Test
    public void backClosesTheBlurPanelThenTheBackgroundPanelThenTheEditor() throws Exception {
        ImageEditingActivity editor = openEditor(Waits.photo("p.jpg", 100, 100, Color.RED));
        // The panels are shown directly rather than through their buttons, so only back's handling
        // is under test.
        editor.findViewById(R.id.rl_bg).setVisibility(View.VISIBLE);
        editor.findViewById(R.id.rl_blur).setVisibility(View.VISIBLE);
        // A non-null secondBitmap lets the last check show that finishing the editor clears the
        // slot.
        BitmapCache.secondBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);

        editor.onBackPressed();
        assertNotEquals(View.VISIBLE, editor.findViewById(R.id.rl_blur).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_bg).getVisibility());
        editor.onBackPressed();
        assertNotEquals(View.VISIBLE, editor.findViewById(R.id.rl_bg).getVisibility());
        assertFalse(editor.isFinishing());
        // Only with both panels closed does back finish the editor.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertNull(BitmapCache.secondBitmap);
    }

    @Test
    public void closedEditorIsNoLongerHeldButANewerOneStays() {
        // Both editors here are built with no intent, so a base image is placed in thirdBitmap
        // before they are set up.
        BitmapCache.thirdBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        ActivityController<ImageEditingActivity> first = Robolectric.buildActivity(ImageEditingActivity.class).setup();
        ActivityController<ImageEditingActivity> second = Robolectric.buildActivity(ImageEditingActivity.class).setup();
        // Destroying the older editor must leave the static reference on the newer one; only
        // destroying the instance it points at clears it.
        first.destroy();
        assertSame(second.get(), ImageEditingActivity.activity);
        second.destroy();
        assertNull(ImageEditingActivity.activity);
    }

    @Test
    public void saveWritesTheStickerAreaAsJpegScansItAndOpensTheGallery() throws Exception {
        ImageEditingActivity editor = openEditor(Waits.photo("p.jpg", 100, 100, Color.RED));
        editor.findViewById(R.id.rl_save).performClick();
        // Saving finishes the editor when done, so waiting for isFinishing waits for the file to
        // be written.
        Waits.until(editor::isFinishing);

        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyWork").listFiles();
        // Exactly one file is expected, so the folder must start empty in each test run.
        assertEquals(1, saved.length);
        // The name is eight digits, an underscore, six digits, then .jpg.
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.jpg"));
        // A JPEG file starts with the byte 0xFF.
        assertEquals(0xFF, new FileInputStream(saved[0]).read());
        View area = editor.findViewById(R.id.rl_sticker);
        Bitmap image = Waits.decode(saved[0]);
        // The saved image has the sticker area's size, not the photo's.
        assertEquals(area.getWidth(), image.getWidth());
        assertEquals(area.getHeight(), image.getHeight());
        // The photo fills the square area: its right half is red.
        assertTrue(Color.red(image.getPixel(image.getWidth() * 3 / 4, image.getHeight() / 2)) > 200);
        // The shadow media scanner records each path it was asked to scan.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        assertEquals(MyGalleryActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scaleRulesShrinkOnlyTooLargeBitmapsKeepingTheirShape() throws Exception {
        ImageEditingActivity editor = openEditor(Waits.photo("p.jpg", 100, 100, Color.RED));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bitmap small = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // Bitmap does not override equals, so these checks need the very same object back when
        // nothing exceeds the limits.
        assertEquals(small, editor.scaleDownBitmap(small));
        assertEquals(small, home.scaleBitmap(small));
        // 1440x720 is capped to the 720 px width and the height halves with it: 720 * 720 / 1440 =
        // 360.
        Bitmap wide = editor.scaleDownBitmap(Bitmap.createBitmap(1440, 720, Bitmap.Config.ARGB_8888));
        assertEquals(720, wide.getWidth());
        assertEquals(360, wide.getHeight());
        // 500x2560 is capped to the 1280 px height: 500 * 1280 / 2560 = 250.
        Bitmap tall = home.scaleBitmap(Bitmap.createBitmap(500, 2560, Bitmap.Config.ARGB_8888));
        assertEquals(250, tall.getWidth());
        assertEquals(1280, tall.getHeight());

        Method fit = ImageEditingActivity.class.getDeclaredMethod("fitBitmap", Bitmap.class, int.class, int.class);
        fit.setAccessible(true);
        Bitmap source = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.GREEN);
        // invoke with a null receiver works only because fitBitmap is static.
        Bitmap fitted = (Bitmap) fit.invoke(null, source, 300, 300);
        assertEquals(300, fitted.getWidth());
        assertEquals(300, fitted.getHeight());
        // 600x300 becomes 300x150, centred: transparent above, the image from y = 75 to 225.
        assertEquals(0, Color.alpha(fitted.getPixel(150, 60)));
        assertEquals(Color.GREEN, fitted.getPixel(150, 150));
    }

    @Test
    public void saveBitmapPicksTheEncoderByExtension() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Activity context = Robolectric.buildActivity(Activity.class).get();
        // Each case pairs an extension with the expected first byte in hex: 89 begins a PNG, ff a
        // JPEG; JPG matches case-insensitively, and webp is written as PNG.
        String[][] cases = {{"png", "89"}, {"JPG", "ff"}, {"jpg", "ff"}, {"webp", "89"}};
        for (String[] c : cases) {
            String path = ImageEditingActivity.saveBitmap(context, bitmap, "x_" + c[0], 90, c[0]);
            assertTrue(path.endsWith("x_" + c[0] + "." + c[0]));
            // The case's extension is the failure message, naming which case broke.
            assertEquals(c[0], c[1], Integer.toHexString(new FileInputStream(path).read()));
        }
        // A null bitmap yields a null path rather than an exception.
        assertNull(ImageEditingActivity.saveBitmap(context, null, "none", 90, "jpg"));
    }
}

/*
 * Tests of the word collage: from the editor a style dialog opens AdvertAbcActivity, a word dialog
 * there opens PhotoboothGallaryActivity limited to one photo per letter, the picked photos are cut
 * into letter shapes, and the finished word returns to the editor through BitmapCache.secondBitmap
 * as one more sticker. Library serves image rows from a static path list under the media
 * authority, and setUp refills it with three photos before each test. Other tests cover the
 * picker's limit and permission handling, the letter index and bitmap helpers, dragging, zooming
 * and colour effects on the word screen, and LoadingDialogThread's show and dismiss ordering.
 */
package text.collages.photo.editer.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import text.collages.photo.editer.R;
import text.collages.photo.editer.Waits;
import text.collages.photo.editer.progressview.LoadingDialogThread;
import text.collages.photo.editer.util.BitmapCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextCollageTest {

    /** The device's image library: one MediaStore row per photo path. */
    public static class Library extends ContentProvider {
        /**
         * Static, so the provider and the tests share it; setUp clears and refills it before each
         * test.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are exactly those the caller asks for, and addRow throws unless a row
            // has as many values as there are columns, so each four-value row fits only a
            // four-column projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                // Each row holds a row id counting from 1, the path, the fixed string Camera, and
                // a number that falls as i grows.
                cursor.addRow(new Object[]{i + 1, paths.get(i), "Camera", 1000 - i});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        BitmapCache.secondBitmap = null;
        BitmapCache.thirdBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // Registered under the media authority, so MediaStore content URIs reach Library.
        Robolectric.setupContentProvider(Library.class, "media");
        // With read access granted up front, the picker queries the library without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Library.paths.clear();
        // Three photos: red landscape, blue portrait and green square, in that order.
        Library.paths.add(Waits.photo("a.jpg", 400, 300, Color.RED).getPath());
        Library.paths.add(Waits.photo("z.jpg", 300, 400, Color.BLUE).getPath());
        Library.paths.add(Waits.photo("c.jpg", 300, 300, Color.GREEN).getPath());
    }

    /**
     * Both the style dialog and the word dialog are found by a view only they contain; null when
     * no shown dialog has it.
     */
    private static Dialog dialogWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static Bitmap shown(ImageView view) {
        return ImageEditingActivityTest.shown(view);
    }

    private static AdvertAbcActivity openWordScreen(ImageEditingActivity editor, ShadowActivity.IntentForResult[] started) throws Exception {
        // The style list lives in the dialog that holds btnEdittextCancel and has four entries;
        // the first is tapped.
        RecyclerView styles = (RecyclerView) dialogWith(R.id.btnEdittextCancel).findViewById(R.id.recyler_view);
        assertEquals(4, styles.getAdapter().getItemCount());
        styles.getChildAt(0).performClick();
        // The started request is handed back through the array so the caller can later answer the
        // editor with the same intent.
        started[0] = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(101, started[0].requestCode);
        AdvertAbcActivity advert = Robolectric.buildActivity(AdvertAbcActivity.class, started[0].intent).setup().get();
        Waits.settle(100);
        return advert;
    }

    private static PhotoboothGallaryActivity picker(int letters) {
        // position_selected is the number of photos the picker allows.
        Intent intent = new Intent().putExtra("position_selected", letters);
        return Robolectric.buildActivity(PhotoboothGallaryActivity.class, intent).setup().get();
    }

    private static void tap(GridView grid, int position) {
        // The position doubles as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void wordCutFromTwoPhotosBecomesAStickerInTheEditor() throws Exception {
        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        Waits.settle(50);
        ShadowActivity.IntentForResult[] collage = new ShadowActivity.IntentForResult[1];
        AdvertAbcActivity advert = openWordScreen(editor, collage);

        Dialog word = dialogWith(R.id.edtText);
        ((EditText) word.findViewById(R.id.edtText)).setText("az");
        word.findViewById(R.id.btnEdittextDone).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(advert).getNextStartedActivityForResult();
        assertEquals(102, pick.requestCode);
        assertEquals(2, pick.intent.getIntExtra("position_selected", 0));

        PhotoboothGallaryActivity picker = Robolectric.buildActivity(PhotoboothGallaryActivity.class, pick.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.grid_gallary_photobooth);
        assertEquals(3, grid.getAdapter().getCount());
        tap(grid, 0);
        tap(grid, 1);
        picker.findViewById(R.id.btn_Select).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // selectedPaths is static and keeps the tapped paths in order.
        assertEquals(Library.paths.subList(0, 2), PhotoboothGallaryActivity.selectedPaths);

        // The word screen reads the static selection, so the result carries no data.
        shadowOf(advert).receiveResult(pick.intent, Activity.RESULT_OK, null);
        final ImageView photo = (ImageView) advert.findViewById(R.id.ivImage);
        Waits.until(() -> photo.getDrawable() != null);
        final Bitmap first = shown(photo);
        // The letter frame is set as ivFrame's background.
        assertNotNull(advert.findViewById(R.id.ivFrame).getBackground());

        advert.findViewById(R.id.rl_next).performClick();
        // Next moves to the second letter, which puts a new bitmap in the photo view.
        Waits.until(() -> shown(photo) != first);
        Waits.settle(200);
        // A next after the last letter finishes the screen and leaves the word in secondBitmap.
        advert.findViewById(R.id.rl_next).performClick();
        assertTrue(advert.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(advert).getResultCode());
        assertNotNull(BitmapCache.secondBitmap);

        ViewGroup area = (ViewGroup) editor.findViewById(R.id.rl_sticker);
        int before = area.getChildCount();
        // Answering with the collage intent matches the editor's request code 101.
        shadowOf(editor).receiveResult(collage[0].intent, Activity.RESULT_OK, null);
        assertEquals(before + 1, area.getChildCount());
    }

    @Test
    public void emptyWordOrOneWithoutALetterFrameIsRefused() throws Exception {
        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        Waits.settle(50);
        AdvertAbcActivity advert = openWordScreen(editor, new ShadowActivity.IntentForResult[1]);
        // An empty word, one with a space and one with a digit are all refused the same way.
        for (String word : new String[]{"", "a b", "ab1"}) {
            ((EditText) dialogWith(R.id.edtText).findViewById(R.id.edtText)).setText(word);
            dialogWith(R.id.edtText).findViewById(R.id.btnEdittextDone).performClick();
            assertEquals("Please enter any word!!", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(advert).getNextStartedActivityForResult());
            // The word dialog stays open after a refusal.
            assertTrue(dialogWith(R.id.edtText).isShowing());
        }
    }

    @Test
    public void letterToIndexCountsFromAToZ() {
        assertEquals(1, AdvertAbcActivity.letterToIndex('a'));
        assertEquals(26, AdvertAbcActivity.letterToIndex('z'));
        assertEquals(3, AdvertAbcActivity.letterToIndex('C'));
        // The index is the lowercased char minus 96: C becomes c (99) and gives 3, while a space
        // (32) gives 32 − 96 = −64, so the method itself checks no range.
        assertEquals(-64, AdvertAbcActivity.letterToIndex(' '));
    }

    @Test
    public void stripsAppendOverlayAndCutOut() throws Exception {
        AdvertAbcActivity advert = Robolectric.buildActivity(AdvertAbcActivity.class).get();
        Bitmap narrow = Bitmap.createBitmap(100, 600, Bitmap.Config.ARGB_8888);
        narrow.eraseColor(Color.RED);
        Bitmap square = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.BLUE);
        // The strip's width is the sum 100 + 500 and its height follows the second bitmap's 500,
        // while the first still fills the left 100 columns down to the bottom row.
        Bitmap strip = advert.appendBitmaps(narrow, square);
        assertEquals(600, strip.getWidth());
        assertEquals(500, strip.getHeight());
        assertEquals(Color.RED, strip.getPixel(50, 499));
        assertEquals(Color.BLUE, strip.getPixel(100, 0));

        Bitmap mask = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        mask.setPixel(10, 10, Color.GREEN);
        // The result takes the second bitmap's 200 px size; its opaque pixels are drawn over the
        // first, and transparent ones let the first show through.
        Bitmap overlay = advert.overlayBitmaps(square, mask);
        assertEquals(200, overlay.getWidth());
        assertEquals(Color.GREEN, overlay.getPixel(10, 10));
        assertEquals(Color.BLUE, overlay.getPixel(20, 20));

        // applyMaskCutout is private, so reflection reaches it.
        Method cut = AdvertAbcActivity.class.getDeclaredMethod("applyMaskCutout", Bitmap.class, Bitmap.class);
        cut.setAccessible(true);
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Only the left half of the frame is made opaque; the right half stays transparent.
        for (int x = 0; x < 150; x++) {
            for (int y = 0; y < 300; y++) {
                frame.setPixel(x, y, Color.BLACK);
            }
        }
        Bitmap letter = (Bitmap) cut.invoke(advert, square, frame);
        // The cut-out takes the frame's 300 px size.
        assertEquals(300, letter.getWidth());
        // The frame's opaque left half erases the photo; the right half keeps it.
        assertEquals(0, Color.alpha(letter.getPixel(50, 50)));
        assertEquals(Color.BLUE, letter.getPixel(200, 50));
    }

    @Test
    public void pickerStopsAtTheWordLengthAndDeselects() {
        PhotoboothGallaryActivity picker = picker(1);
        GridView grid = (GridView) picker.findViewById(R.id.grid_gallary_photobooth);
        View select = picker.findViewById(R.id.btn_Select);
        tap(grid, 0);
        // Select shows once at least one photo is chosen.
        assertEquals(View.VISIBLE, select.getVisibility());
        tap(grid, 1);
        // A tap beyond the limit of 1 is refused with a toast.
        assertEquals("Sorry... You can not select more than 1 Photoes", ShadowToast.getTextOfLatestToast());
        // Tapping a chosen photo again deselects it, and with nothing chosen Select hides.
        tap(grid, 0);
        assertEquals(View.GONE, select.getVisibility());
        // performClick still fires the listener on a hidden view, and with nothing chosen it does
        // not finish.
        select.performClick();
        assertFalse(picker.isFinishing());
        tap(grid, 2);
        select.performClick();
        assertEquals(Library.paths.subList(2, 3), PhotoboothGallaryActivity.selectedPaths);
    }

    @Test
    public void pickerReadsTheLibraryOnceAllowedAndStopsAskingWhenRefusedForGood() {
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // Read access is denied before the picker is built, so it cannot load the library in
        // setup.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(read);
        ActivityController<PhotoboothGallaryActivity> controller = Robolectric.buildActivity(PhotoboothGallaryActivity.class,
                new Intent().putExtra("position_selected", 2)).setup();
        PhotoboothGallaryActivity picker = controller.get();
        GridView grid = (GridView) picker.findViewById(R.id.grid_gallary_photobooth);
        assertNull(grid.getAdapter());

        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        // 5 is the picker's permission request code.
        assertEquals(5, asked.requestCode);
        picker.onRequestPermissionsResult(5, read, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial without a rationale makes no new request: the last one is the same object.
        assertSame(asked, shadowOf(picker).getLastRequestedPermission());
        shadowOf(picker.getPackageManager()).setShouldShowRequestPermissionRationale(read[0], true);
        picker.onRequestPermissionsResult(5, read, new int[]{PackageManager.PERMISSION_DENIED});
        // Once the rationale flag is set, a further denial leads to a new request.
        assertNotSame(asked, shadowOf(picker).getLastRequestedPermission());

        // Allowed from the dialog: the grid fills on return, and a later return adds nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(read);
        // Pausing and resuming runs the picker's resume path, which loads the now readable
        // library.
        controller.pause().resume();
        assertEquals(3, grid.getAdapter().getCount());
        tap(grid, 1);
        controller.pause().resume();
        // A second resume leaves the grid at three, not doubled.
        assertEquals(3, grid.getAdapter().getCount());
        tap(grid, 2);
        picker.findViewById(R.id.btn_Select).performClick();
        // The selection made before the second resume survives it, in tap order.
        assertEquals(Library.paths.subList(1, 3), PhotoboothGallaryActivity.selectedPaths);
    }

    private static AdvertAbcActivity wordScreenWithPhoto() throws Exception {
        AdvertAbcActivity advert = Robolectric.buildActivity(AdvertAbcActivity.class).setup().get();
        // txt_change starts a photo pick with request code 1, answered with the red 400x300
        // photo's file Uri.
        advert.findViewById(R.id.txt_change).performClick();
        ShadowActivity.IntentForResult change = shadowOf(advert).getNextStartedActivityForResult();
        assertEquals(1, change.requestCode);
        shadowOf(advert).receiveResult(change.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new java.io.File(Library.paths.get(0)))));
        return advert;
    }

    /**
     * Puts every point into one event, with pointer ids 0, 1 and so on; the action's pointer index
     * must name a point in the array.
     */
    private static void touch(View view, int action, float[]... points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long t = SystemClock.uptimeMillis();
        // After the coordinates come meta state 0, button state 0, x and y precision 1, device id
        // 0, edge flags 0, source 0 and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void changedPhotoCanBeDraggedAndZoomed() throws Exception {
        AdvertAbcActivity advert = wordScreenWithPhoto();
        ImageView photo = (ImageView) advert.findViewById(R.id.ivImage);
        // 400x300 photo, landscape: scaled to the 720 px screen width.
        assertEquals(720, shown(photo).getWidth());

        touch(photo, MotionEvent.ACTION_DOWN, new float[]{100, 100});
        touch(photo, MotionEvent.ACTION_MOVE, new float[]{150, 120});
        touch(photo, MotionEvent.ACTION_UP, new float[]{150, 120});
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        assertEquals(50f, values[Matrix.MTRANS_X], 0.01f);
        // A move from (100, 100) to (150, 120) gives a translation of exactly (50, 20), so the
        // matrix starts with no offset.
        assertEquals(20f, values[Matrix.MTRANS_Y], 0.01f);

        touch(photo, MotionEvent.ACTION_DOWN, new float[]{100, 100});
        // The second finger goes down at pointer index 1, 100 px from the first.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{100, 100}, new float[]{200, 100});
        // The fingers move apart from 100 to 200 px, which doubles the scale.
        touch(photo, MotionEvent.ACTION_MOVE, new float[]{100, 100}, new float[]{300, 100});
        photo.getImageMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void effectZeroKeepsThePhotoAndEffectNUsesLookupNMinusOne() throws Exception {
        final AdvertAbcActivity advert = wordScreenWithPhoto();
        final ImageView photo = (ImageView) advert.findViewById(R.id.ivImage);
        final Bitmap source = shown(photo);
        // The effect buttons are the children of lsteffect's first child.
        final ViewGroup strip = (ViewGroup) ((ViewGroup) advert.findViewById(R.id.lsteffect)).getChildAt(0);
        // 21 buttons: index 0 keeps the photo, and index n uses lookup n − 1 for n from 1 to 20.
        Waits.until(() -> strip.getChildCount() == 21);

        // lookup0 turns colours grey, lookup2 inverts them.
        strip.getChildAt(1).performClick();
        Waits.until(() -> shown(photo) != source);
        // The 400x300 photo is shown at 720x540, so (600, 100) lies inside it.
        int grey = shown(photo).getPixel(600, 100);
        // Red and green within 3 of each other means the pixel is grey.
        assertEquals(Color.red(grey), Color.green(grey), 3);
        assertNotEquals(Color.red(source.getPixel(600, 100)), Color.red(grey));

        strip.getChildAt(3).performClick();
        // Inverting red (255, 0, 0) gives (0, 255, 255), so blue rises above 200 and red drops
        // below 50.
        Waits.until(() -> Color.blue(shown(photo).getPixel(600, 100)) > 200);
        assertTrue(Color.red(shown(photo).getPixel(600, 100)) < 50);

        strip.getChildAt(0).performClick();
        // Effect 0 puts back the very source bitmap, not a copy.
        Waits.until(() -> shown(photo) == source);
        assertSame(source, shown(photo));
    }

    @Test
    public void progressDismissedBeforeItShowsNeverAppears() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialogThread shown = new LoadingDialogThread(activity);
        shown.start();
        shown.join();
        Waits.settle(20);
        // The thread posts the show to the main thread, so the dialog appears only after the wait
        // lets that run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shown.dismiss();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Dismissed once the show is posted, and before the thread has even run.
        LoadingDialogThread posted = new LoadingDialogThread(activity);
        posted.start();
        posted.join();
        // This dismiss comes after the show is posted but before it has run.
        posted.dismiss();
        LoadingDialogThread early = new LoadingDialogThread(activity);
        early.start();
        // This dismiss may come before the thread has run at all.
        early.dismiss();
        early.join();
        Waits.settle(20);
        // Neither early dismissal lets its dialog appear, so only the first one was ever shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}

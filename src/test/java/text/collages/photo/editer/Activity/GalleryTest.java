/*
 * Robolectric tests of the saved-images flow. Before each test, three 60×40 JPEGs of different
 * colours go into a "MyWork" folder under public Pictures, and external storage is pointed at the
 * directory that holds Pictures. openAlbum starts the home screen, taps the album entry, and
 * builds whatever activity that tap launched. openViewer then taps one grid cell and builds the
 * viewer the same way, following the app's own navigation. The tests cover the album grid; the
 * viewer's share, wallpaper, delete, back and per-app share actions; and the share screen opened
 * after editing.
 */
package text.collages.photo.editer.Activity;

import android.app.Activity;
import android.app.IWallpaperManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import text.collages.photo.editer.R;
import text.collages.photo.editer.Waits;
import text.collages.photo.editer.util.BitmapCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GalleryTest.Wallpapers.class)
public class GalleryTest {

    /**
     * Robolectric's own WallpaperManager shadow names a class that SDK 35 lacks; this one keeps
     * the wallpaper that was set.
     */
    @Implements(WallpaperManager.class)
    public static class Wallpapers {
        /**
         * Static, so a test can read the bitmap the app last set as wallpaper. No test resets it.
         */
        static Bitmap wallpaper;

        @Implementation
        protected static WallpaperManager getInstance(Context context) {
            // Builds a WallpaperManager with a null service and handler. The methods shadowed
            // below replace the ones the app calls.
            return Shadow.newInstance(WallpaperManager.class, new Class<?>[]{IWallpaperManager.class, Context.class, Handler.class},
                    new Object[]{null, context, null});
        }

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            wallpaper = bitmap;
        }

        @Implementation
        protected void suggestDesiredDimensions(int width, int height) {
        }
    }

    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyWork");

    @Before
    public void saveThreeImages() throws Exception {
        // As on a device, the public Pictures folder lies in external storage.
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().getParentFile().toPath());
        // Creates the folder again for each test, since some tests delete it.
        folder.mkdirs();
        for (int i = 0; i < 3; i++) {
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            // Red is 0, 80 and 160, so each file's pixels differ and a decoded file can be matched
            // to exactly one image.
            bitmap.eraseColor(Color.rgb(80 * i, 100, 200));
            // Names differ only in one digit, by index. The index-1 file is the one the
            // share-screen test opens by name.
            try (FileOutputStream out = new FileOutputStream(new File(folder, "2026121" + i + "_101010.jpg"))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    private static MyGalleryActivity openAlbum() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing leaves only the intent from the album tap to be returned as the next started
        // activity.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.llAlbum).performClick();
        MyGalleryActivity album = Robolectric.buildActivity(MyGalleryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Waits.settle(50);
        return album;
    }

    /** The album, then a tap on image {@code position}: the viewer as the app opens it. */
    private static GalleryImageSwipeActivity openViewer(int position) throws Exception {
        MyGalleryActivity album = openAlbum();
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.recyler_view);
        // Grid cells exist only after setup has laid out the album, so the position must be 0 to
        // 2.
        grid.getChildAt(position).findViewById(R.id.img_image).performClick();
        Intent viewer = shadowOf(album).getNextStartedActivity();
        return Robolectric.buildActivity(GalleryImageSwipeActivity.class, viewer).setup().get();
    }

    private static ViewPager pager(Activity viewer) {
        return (ViewPager) viewer.findViewById(R.id.view_pager);
    }

    @Test
    public void albumShowsEverySavedImageInThreeColumns() throws Exception {
        RecyclerView grid = (RecyclerView) openAlbum().findViewById(R.id.recyler_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The grid must be laid out in three columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, MyGalleryActivity.imagePaths.size());
        // The trailing slash checks that the path lies inside the folder, not in a sibling whose
        // name only begins the same way.
        assertTrue(MyGalleryActivity.imagePaths.get(0).startsWith(folder.getPath() + "/"));
    }

    @Test
    public void emptyOrMissingAlbumShowsAnEmptyGrid() throws Exception {
        for (File file : folder.listFiles()) {
            file.delete();
        }
        // The folder is emptied first and then removed. In both cases the album leaves the grid
        // with no adapter at all.
        assertNull(((RecyclerView) openAlbum().findViewById(R.id.recyler_view)).getAdapter());
        folder.delete();
        assertNull(((RecyclerView) openAlbum().findViewById(R.id.recyler_view)).getAdapter());
    }

    @Test
    public void tappedImageOpensTheViewerOnIt() throws Exception {
        GalleryImageSwipeActivity viewer = openViewer(1);
        // The viewer opens on the tapped index and pages over all three images.
        assertEquals(1, pager(viewer).getCurrentItem());
        assertEquals(3, pager(viewer).getAdapter().getCount());
    }

    @Test
    public void viewerSharesAndSetsAsWallpaperTheImageSwipedTo() throws Exception {
        GalleryImageSwipeActivity viewer = openViewer(0);
        // Opening at 0 and then moving to 2 checks that actions use the current page, not the
        // starting one.
        pager(viewer).setCurrentItem(2);
        viewer.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        String name = new File(MyGalleryActivity.imagePaths.get(2)).getName();
        // The expected URI joins the provider authority, the "my_work" path name and the file
        // name.
        assertEquals("content://text.collages.photo.editer.myfileprovider/my_work/" + name, shared.toString());

        viewer.findViewById(R.id.imgSetAs).performClick();
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        // The wallpaper must equal the decoded pixels of the image on screen, index 2.
        assertTrue(Wallpapers.wallpaper.sameAs(Waits.decode(new File(MyGalleryActivity.imagePaths.get(2)))));
    }

    @Test
    public void deleteKeepsThePagerOnTheRightImage() throws Exception {
        GalleryImageSwipeActivity viewer = openViewer(1);
        String middle = MyGalleryActivity.imagePaths.get(1);
        String last = MyGalleryActivity.imagePaths.get(2);
        viewer.findViewById(R.id.imgDelete).performClick();
        // Deleting the middle image removes its file and shortens the list. The pager stays at
        // index 1, which now holds the former last image.
        assertFalse(new File(middle).exists());
        assertEquals(2, MyGalleryActivity.imagePaths.size());
        assertEquals(1, pager(viewer).getCurrentItem());
        assertEquals(last, MyGalleryActivity.imagePaths.get(1));

        // The last image: step back one.
        viewer.findViewById(R.id.img_delete).performClick();
        // The second delete button, used on what is now the last of two, moves the pager back to
        // 0.
        assertEquals("Delete image successfully..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager(viewer).getCurrentItem());
        assertEquals(1, folder.list().length);

        // The only image: the viewer closes.
        viewer.findViewById(R.id.imgDelete).performClick();
        // Deleting the only image left finishes the viewer and empties the folder.
        assertTrue(viewer.isFinishing());
        assertEquals(0, folder.list().length);
    }

    @Test
    public void otherDeleteButtonAlsoStepsBackFromTheLastOfTwo() throws Exception {
        // Removing one file before opening leaves two images, so index 1 is the last.
        folder.listFiles()[0].delete();
        GalleryImageSwipeActivity viewer = openViewer(1);
        viewer.findViewById(R.id.imgDelete).performClick();
        assertEquals(0, pager(viewer).getCurrentItem());
        viewer.findViewById(R.id.img_delete).performClick();
        assertTrue(viewer.isFinishing());
        assertEquals(0, folder.list().length);
    }

    @Test
    public void shareToAppButtonsShowOnlyForInstalledAppsAndSendToThem() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // One installed package plus one resolve target for image sends. Only that package's
        // button should show, and the other three should stay hidden.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.whatsapp";
        target.activityInfo.name = "com.whatsapp.Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), target);

        GalleryImageSwipeActivity viewer = openViewer(0);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.share_whatup).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.share_facebook).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.share_instagram).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.share_twitter).getVisibility());

        viewer.findViewById(R.id.share_whatup).performClick();
        ShadowActivity.IntentForResult share = shadowOf(viewer).getNextStartedActivityForResult();
        // The per-app share is started for a result with code 108. It wraps the send intent, which
        // is aimed at the package and streams a file URI.
        assertEquals(108, share.requestCode);
        Intent send = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Uri.fromFile(new File(MyGalleryActivity.imagePaths.get(0))), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backAndBackButtonReturnHome() throws Exception {
        GalleryImageSwipeActivity viewer = openViewer(0);
        viewer.findViewById(R.id.img_back).performClick();
        // The back button starts the home screen. System back does the same and also finishes the
        // viewer.
        assertEquals(MainActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareScreenShowsTheImageSharesItAndHomeClosesTheEditor() throws Exception {
        // Sets the static cache fields to known values before the editor is built.
        BitmapCache.secondBitmap = null;
        BitmapCache.thirdBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        String image = new File(folder, "20261211_101010.jpg").getPath();
        ShareNewActivity share = Robolectric.buildActivity(ShareNewActivity.class,
                new Intent().putExtra("result", image)).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.crop_photo)).getDrawable()).getBitmap();
        // A width of 60 px shows that the file saved in @Before is displayed at its full width.
        assertEquals(60, shown.getWidth());

        share.findViewById(R.id.share_other).performClick();
        Intent send = shadowOf(share).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(image)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The generic share adds extra text alongside the image stream.
        assertNotNull(send.getStringExtra(Intent.EXTRA_TEXT));

        share.findViewById(R.id.img_home).performClick();
        // Home on the share screen also finishes the editor opened earlier.
        assertTrue(editor.isFinishing());
        assertTrue(share.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}

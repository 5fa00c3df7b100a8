/*
 * Robolectric tests of the home screen: its Start, Album and Rate buttons, the horizontal row of
 * other apps fetched from a server, the native ad container, the toast when no store app can open
 * the link, and the permission requests at start-up. MoreAppsServer serves files from
 * stubs/moreapps as a proxy for the row's request, and is stopped in every path that starts it.
 * Dexter's static instance is cleared before the permission test so its request begins fresh.
 */
package text.collages.photo.editer.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;

import moreapps.MoreAppsServer;

import text.collages.photo.editer.R;
import text.collages.photo.editer.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeButtonsPickAPhotoOpenTheAlbumAndRate() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Activities started during setup are dropped, so each lookup below returns the intent of
        // the click just made.
        shadow.clearNextStartedActivities();

        activity.findViewById(R.id.llStart).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Request code 1 is the one the editor tests answer when they feed a photo back to home.
        assertEquals(1, pick.requestCode);

        activity.findViewById(R.id.llAlbum).performClick();
        assertEquals(MyGalleryActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.llRate).performClick();
        // Rate opens the store page for this app's own package.
        assertEquals("market://details?id=text.collages.photo.editer", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsRowShowsTheServersListAndOpensTheStorePage() throws Exception {
        // The server is started before the activity is built, so the fetch made during setup
        // reaches it.
        MoreAppsServer server = MoreAppsServer.startAsProxy(new File("stubs/moreapps"));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            final RecyclerView row = (RecyclerView) activity.findViewById(R.id.recyler_view);
            // The wait covers both the adapter being set and the three entries being laid out.
            Waits.until(() -> row.getAdapter() != null && row.getChildCount() == 3);
            assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) row.getLayoutManager()).getOrientation());
            // The icons load after the rows appear, so the test waits until the third one has an
            // image.
            Waits.until(() -> ((ImageView) row.getChildAt(2)).getDrawable() != null);

            // Starts from setup are dropped so the next lookup returns the click's intent.
            shadowOf(activity).clearNextStartedActivities();
            row.getChildAt(1).performClick();
            assertEquals("https://play.google.com/store/apps/details?id=com.example.photo.blur",
                    shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            // finally stops the server even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void moreAppsRowStaysEmptyWithTheServerDownOrABadBody() throws Exception {
        MoreAppsServer server = MoreAppsServer.startAsProxy(new File("stubs/moreapps"));
        // Stopping the server before the activity is built makes the fetch fail.
        server.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.settle(500);
        // After a failed fetch no adapter is ever set.
        assertNull(((RecyclerView) activity.findViewById(R.id.recyler_view)).getAdapter());

        // parseAppList is private, so reflection reaches it.
        Method parse = MainActivity.class.getDeclaredMethod("parseAppList", String.class);
        parse.setAccessible(true);
        // invoke would throw if parseAppList let the parse error escape; it returns with the list
        // empty.
        parse.invoke(activity, "<html>not json</html>");
        assertTrue(activity.appList.isEmpty());
        // Broken midway: the entries before the fault stay, but no row is shown.
        parse.invoke(activity, "{\"Sky\":[{\"App_Package\":\"a.b\"}, 5]}");
        // The first object parses into one entry before the bare 5 breaks the parse.
        assertEquals(1, activity.appList.size());
        assertNull(((RecyclerView) activity.findViewById(R.id.recyler_view)).getAdapter());
    }

    @Test
    public void loadedNativeAdIsShownInTheAdContainer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewGroup container = (ViewGroup) activity.findViewById(R.id.ad_container);
        // The ad view is added to the container as a single child once the ad has loaded.
        Waits.until(() -> container.getChildCount() == 1);
        assertTrue(container.getChildAt(0).findViewById(R.id.native_ad_call_to_action) != null);
        // Start loads an interstitial too; it shows nothing that stops the pick.
        activity.findViewById(R.id.llStart).performClick();
        Waits.settle(50);
        // Start stays on home and does not finish it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rateWithoutAStoreAppSaysSo() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With checkActivities on, startActivity throws when nothing can handle the intent, which
        // sends Rate down its no-store path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.llRate).performClick();
        // The toast text includes its leading space.
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageAndCameraAreAskedAndEitherAnswerIsFine() throws Exception {
        // Dexter keeps a static instance; clearing it drops state from earlier tests so a new
        // request is made.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest platform = shadowOf(activity).getLastRequestedPermission();
        // 786 is the code of the platform request made for write storage.
        assertEquals(786, platform.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, platform.requestedPermissions[0]);
        activity.onRequestPermissionsResult(786, platform.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant and then a denial are both handled without home finishing.
        activity.onRequestPermissionsResult(786, platform.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        Waits.settle(50);
        // Dexter asks through its own DexterActivity, started from home.
        Intent dexter = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        DexterActivity asking = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        Waits.settle(50);
        ShadowActivity.PermissionsRequest both = shadowOf(asking).getLastRequestedPermission();
        // Dexter's request covers two permissions, storage and camera.
        assertEquals(2, both.requestedPermissions.length);
        asking.onRequestPermissionsResult(both.requestCode, both.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Waits.settle(50);
        // With both denied, Dexter's screen closes while home stays open.
        assertTrue(asking.isFinishing());
        assertFalse(activity.isFinishing());
    }
}

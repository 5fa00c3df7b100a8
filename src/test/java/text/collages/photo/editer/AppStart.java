/*
 * Starts the more-apps server from the stubs/moreapps folder, builds and resumes whatever activity
 * the manifest launches, then lets the main looper run before drawing the decor view into a PNG.
 * The server starts before the activity is built and stops after the file is written.
 */
package text.collages.photo.editer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import moreapps.MoreAppsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here (not a test; the test command leaves it out): launches the manifest's
 * launcher activity under Robolectric with the more-apps stand-in running, lets it settle and
 * saves the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MoreAppsServer server = MoreAppsServer.startAsProxy(new File("stubs/moreapps"));
        // The activity comes from the manifest's launcher entry; with no such entry the intent is
        // null and the next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // 300 rounds of idling plus a 10 ms sleep give about 3 s: the sleep lets background
        // threads post their results, and the idle runs them.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
        System.out.println("Screen saved to target/start.png");
    }
}

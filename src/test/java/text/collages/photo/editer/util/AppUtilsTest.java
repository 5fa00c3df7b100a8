/*
 * Checks AppUtils and AppConstants against Robolectric's shadow package manager: which share
 * target is chosen, the random-number range, the share text and installed-package lookup.
 */
package text.collages.photo.editer.util;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent shareTo(String... packages) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        for (String name : packages) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = name;
            info.activityInfo.name = name + ".Share";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, info);
        }
        return send;
    }

    @Test
    public void targetPackageIsTheFirstLowerCasedPrefixMatch() {
        // For target "com.whatsapp": "org.other" does not match, and "com.WhatsApp" lowercased
        // starts with the target, so it wins before "com.whatsapp.w4b" and keeps its original
        // case.
        Intent send = shareTo("org.other", "com.WhatsApp", "com.whatsapp.w4b");
        AppUtils.setTargetPackage(app, send, "com.whatsapp");
        assertEquals("com.WhatsApp", send.getPackage());

        // Only candidate names are lowercased, not the target: "com.whatsapp" does not start with
        // "com.WhatsApp", so no package is set.
        Intent capitals = shareTo("com.whatsapp");
        AppUtils.setTargetPackage(app, capitals, "com.WhatsApp");
        assertNull(capitals.getPackage());

        Intent none = shareTo("org.other");
        AppUtils.setTargetPackage(app, none, "com.twitter.android");
        assertNull(none.getPackage());
    }

    @Test
    public void randomIntStaysInItsRangeAndReachesBothEnds() {
        // 2000 draws make a missed value very unlikely (3/4 to the 2000th power), so four distinct
        // values show that both 0 and 3 are included.
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 2000; i++) {
            int x = AppUtils.randomInt(0, 3);
            assertTrue(x >= 0 && x <= 3);
            seen.add(x);
        }
        assertEquals(4, seen.size());
    }

    @Test
    public void shareTextNamesTheAppAfterOneOfTheFourPrefixes() {
        String text = AppConstants.buildShareText(app, "Editor");
        assertTrue(text.endsWith(" application of \"Editor\" download from the following link: \n"));
        // [\s\S]* instead of .* because the text ends in a newline, which . does not match.
        assertTrue(text.matches("(A beautiful|Cool|An Awesome|The best) application of [\\s\\S]*"));
    }

    @Test
    public void installedPackagesAreFound() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.instagram.android";
        // Only packages installed on the shadow manager count as found, so the Twitter name stays
        // absent.
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(AppUtils.isPackageInstalled(app, "com.instagram.android"));
        assertFalse(AppUtils.isPackageInstalled(app, "com.twitter.android"));
    }
}

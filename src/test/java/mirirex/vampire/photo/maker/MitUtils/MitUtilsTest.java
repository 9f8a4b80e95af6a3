/*
 * Robolectric tests of three helpers: the ad counters kept in SharedPreferences, FrameLoader asked
 * for frame 0, and AppLauncher's fallback from the store URI to the web address. Each test uses
 * the test application as its context.
 */
package mirirex.vampire.photo.maker.MitUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mirirex.vampire.photo.maker.MitUtils.bitmapcrypto.FrameLoader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MitUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void countersPersistInPackagePrefsAndReadZeroUntilSet() {
        // Read before any write: with nothing stored yet the getter must answer 0.
        assertEquals(0, AdPrefs.getRewardCount(context));
        AdPrefs.setRewardCount(context, 4);
        AdPrefs.setRewardGCount(context, 5);
        AdPrefs.setMitSplashCount(context, 6);
        AdPrefs.setSplashCount(context, 7);
        assertEquals(4, AdPrefs.getRewardCount(context));
        assertEquals(5, AdPrefs.getRewardGCount(context));
        assertEquals(6, AdPrefs.getMitSplashCount(context));
        assertEquals(7, AdPrefs.getSplashCount(context));
        // Checks where the value lives: preferences named after the package, under the key
        // "splash".
        assertEquals(7, context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("splash", 0));
    }

    @Test
    public void hiddenFramesAreNotShippedSoLoadFrameAnswersNull() {
        assertNull(new FrameLoader(context).loadFrame(0));
    }

    @Test
    public void storePageOpensInStoreAppOrElseOnTheWeb() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppLauncher.openAppPage(activity, "com.example.app");
        assertEquals("market://details?id=com.example.app", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Main";
        // Only the web intent gets a handler, so only the fallback start can succeed.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        AppLauncher.openAppPage(activity, "com.example.app");
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }
}

package mirirex.vampire.photo.maker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mirirex.vampire.photo.maker.R;
import promoserver.PromoServer;

import static mirirex.vampire.photo.maker.TestSupport.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The start: the manifest's launcher activity shows its photo control and the promoted apps;
     * its screen is written to target/main-screen.png.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsPhotoControlAndPromotedApps() throws Exception {
        PromoServer server = startServer("stubs/server/apps.tsv");
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();

        Button choose = activity.findViewById(R.id.btn_choose_photo);
        assertEquals(View.VISIBLE, choose.getVisibility());
        assertEquals("Choose a photo", choose.getText().toString());
        GridView apps = activity.findViewById(R.id.grid_apps);
        waitFor(() -> apps.getCount() == 3);
        waitFor(() -> server.downloadCount(context.getPackageName()) == 1);
        waitFor(() -> apps.getChildCount() == 3 && icon(apps, 0) != null && icon(apps, 1) != null && icon(apps, 2) != null);
        screenshot(activity, "main-screen");
        server.stop();
    }

    private static Object icon(GridView apps, int position) {
        return ((ImageView) apps.getChildAt(position).findViewById(R.id.appicon)).getDrawable();
    }
}

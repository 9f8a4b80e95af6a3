/*
 * Covers the launcher screen: its photo button, the grid of promoted apps, the exit dialog with
 * its app list and buttons, the offline case, and how many requests finish per launch. The
 * promoted apps come from a local PromoServer started on a tab-separated data file. startServer
 * publishes the server's base url as a system property, so it runs before the activity is built.
 * Results arrive from other threads, so assertions poll with waitFor while the main looper runs,
 * and each server is stopped at the end.
 */
package mirirex.vampire.photo.maker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import mirirex.vampire.photo.maker.MitUtils.AdsGridServiceUtils.AppController;
import mirirex.vampire.photo.maker.R;
import promoserver.PromoServer;

import static mirirex.vampire.photo.maker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
        // The launcher class is found from the manifest through the package manager rather than
        // named, then built by reflection; the cast is unchecked, hence the suppression.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();

        Button choose = activity.findViewById(R.id.btn_choose_photo);
        assertEquals(View.VISIBLE, choose.getVisibility());
        assertEquals("Choose a photo", choose.getText().toString());
        GridView apps = activity.findViewById(R.id.grid_apps);
        // Three apps must reach the grid and the server must record one download for this package.
        // All three rows must be laid out with icons before the screenshot is written.
        waitFor(() -> apps.getCount() == 3);
        waitFor(() -> server.downloadCount(context.getPackageName()) == 1);
        waitFor(() -> apps.getChildCount() == 3 && icon(apps, 0) != null && icon(apps, 1) != null && icon(apps, 2) != null);
        screenshot(activity, "main-screen");
        server.stop();
    }

    @Test
    public void chosenPhotoOpensInEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_choose_photo).performClick();
        // The photo button must ask for any image through ACTION_GET_CONTENT; the returned content
        // uri is passed to the editor unchanged as the FINAL_URI string extra.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("content://media/images/7", edit.getStringExtra("FINAL_URI"));
    }

    @Test
    public void exitDialogListsPromotedAppsAndItsButtonsWork() throws Exception {
        PromoServer server = startServer("stubs/server/apps.tsv");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back opens the exit dialog, whose list must show 2 apps from the same data file; the row
        // at position 1 opens that app's market details page.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView apps = dialog.findViewById(R.id.list_adsview_backdialog);
        waitFor(() -> apps.getVisibility() == View.VISIBLE && apps.getCount() == 2);
        apps.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.example.gothicfonts", shadowOf(main).getNextStartedActivity().getDataString());
        // More closes the dialog and opens the publisher search.
        dialog.findViewById(R.id.btn_more_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://search?q=pub:Mirirex", shadowOf(main).getNextStartedActivity().getDataString());

        // No closes the dialog and keeps the activity; yes finishes it.
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no_backadsdialog).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertTrue(main.isFinishing());
        server.stop();
    }

    @Test
    public void offlineNothingIsRequestedAndExitStillWorks() throws Exception {
        PromoServer server = startServer("stubs/server/apps.tsv");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the sleep and idle give any request time to reach the server.
        // The server must then have seen no download, the exit list stays gone, and yes still
        // finishes.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        Thread.sleep(300);
        idle();
        assertEquals(0, server.downloadCount(main.getPackageName()));
        assertEquals(0, main.appsAdapter.getCount());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.list_adsview_backdialog).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertTrue(main.isFinishing());
        server.stop();
    }

    @Test
    public void onlySuccessWithAppsIsDeliveredAndCountIsPostedOncePerInstall() throws Exception {
        AtomicInteger finished = new AtomicInteger();
        // Counts every request the shared queue finishes, whatever its outcome, so each launch's
        // traffic can be waited for.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> finished.incrementAndGet());
        File data = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apps.tsv");
        // A one-row data file in the cache folder; with it, neither launch shows any app.
        Files.write(data.toPath(), "4\tBat Collage\tcom.example.batcollage\tgreen.png\n".getBytes());
        PromoServer server = startServer(data.getPath());
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first launch finishes 3 requests and the second only 2 more (5 in all), and the
        // server's download count for this package stays at 1 across both.
        waitFor(() -> finished.get() == 3);
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> finished.get() == 5);
        assertEquals(0, first.appsAdapter.getCount() + second.appsAdapter.getCount());
        assertEquals(1, server.downloadCount(first.getPackageName()));
        server.stop();

        // With the server stopped, a third launch still finishes 2 requests (7 in all) and shows
        // no apps.
        MainActivity offServer = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> finished.get() == 7);
        assertEquals(0, offServer.appsAdapter.getCount());
    }

    /**
     * Drawable of the appicon view in the grid row at the given position; it is null until the
     * icon is loaded.
     */
    private static Object icon(GridView apps, int position) {
        return ((ImageView) apps.getChildAt(position).findViewById(R.id.appicon)).getDrawable();
    }
}

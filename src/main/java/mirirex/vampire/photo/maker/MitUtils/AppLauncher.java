package mirirex.vampire.photo.maker.MitUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import mirirex.vampire.photo.maker.R;

/**
 * Opens store pages: in the store app when one is installed, otherwise on the store's web site.
 */
public class AppLauncher {

    /**
     * The store's list of the developer's apps (R.string.store_publisher).
     */
    public static void showMoreApps(Activity activity) {
        String query = "search?q=pub:" + activity.getString(R.string.store_publisher);
        open(activity, "market://" + query, "https://play.google.com/store/" + query);
    }

    /**
     * The store page of one app.
     */
    public static void openAppPage(Activity activity, String packageName) {
        String query = "details?id=" + packageName;
        open(activity, "market://" + query, "https://play.google.com/store/apps/" + query);
    }

    private static void open(Activity activity, String storeUri, String webUri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }
}

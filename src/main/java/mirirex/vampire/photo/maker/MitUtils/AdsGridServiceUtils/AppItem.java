/*
 * Holds one ad entry's name, package and icon URL, plus a static list that the ad loaders replace
 * with each parsed batch.
 */
package mirirex.vampire.photo.maker.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

public class AppItem {

    public static ArrayList<AppItem> items=new ArrayList<>();

    /**
     * Starting as empty strings keeps the getters from returning null until a setter is given
     * null.
     */
    String appName = "",packageName="",appIcon="";

    public static ArrayList<AppItem> getItems() {
        return items;
    }

    public static void setItems(ArrayList<AppItem> list) {
        // Keeps the given reference without copying, so later changes to that list show up in
        // items.
        items = list;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }
}

/*
 * Loads the native MakSekure library when the class initializes; the ad loaders build request URLs
 * from MitAdsService's result.
 */
package mirirex.vampire.photo.maker.MitUtils;

import android.content.Context;

public class LoadMakSekure {

    Context context;

    public LoadMakSekure(Context context) {
        this.context = context;
    }

    static
    {
        System.loadLibrary("MakSekure");
    }

    public native String MitAdsService();
    public native String xsdjzfrop();
}

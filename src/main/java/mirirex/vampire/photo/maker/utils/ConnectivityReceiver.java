/*
 * Answers from the application-wide context, so it needs no Activity; true also covers a network
 * that is still connecting, false means no active network is reported.
 */
package mirirex.vampire.photo.maker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import mirirex.vampire.photo.maker.MitUtils.AdsGridServiceUtils.AppController;

/**
 * Tells whether the device has a network, from the application's ConnectivityManager.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnectedOrConnecting();
    }
}

package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (stubs/, see README): the ad service is not rebuilt, and
 * its stand-in only ever reports onAdFailedToLoad.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

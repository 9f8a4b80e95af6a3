package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial (stubs/, see README): it loads like the banner, so it
 * never fills and is never shown.
 */
public class InterstitialAd {

    private final AdView ad;

    public InterstitialAd(Context context) {
        ad = new AdView(context, null);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        ad.loadAd(request);
    }

    public void setAdListener(AdListener listener) {
        ad.setAdListener(listener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

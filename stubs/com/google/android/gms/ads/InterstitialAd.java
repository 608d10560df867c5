// Stand-in for Google Mobile Ads (not served here): the ad service is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. It never loads, so isLoaded() stays false and every caller takes its direct
 * way.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

// Stand-in for Google Mobile Ads (not served here): the ad service is not rebuilt.
package com.google.android.gms.ads;

/**
 * Callbacks of an ad. The stand-in never shows an ad, so none of them is ever called.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}

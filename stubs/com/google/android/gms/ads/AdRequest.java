// Stand-in for Google Mobile Ads (not served here): the ad service is not rebuilt.
package com.google.android.gms.ads;

/**
 * A request for an ad. It carries nothing, since the stand-in never loads one.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): every load is
 * answered with "no ad" through the error callback, posted to the main looper after the call.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NoFillAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        return false;
    }
}

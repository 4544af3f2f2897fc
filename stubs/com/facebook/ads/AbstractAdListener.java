/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): every load is
 * answered with "no ad" through the error callback, posted to the main looper after the call.
 */
package com.facebook.ads;

public abstract class AbstractAdListener implements AdListener {
    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}

/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): every load is
 * answered with "no ad" through the error callback, posted to the main looper after the call.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}

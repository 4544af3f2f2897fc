/*
 * Stand-in for the StartApp SDK (an ad service, not rebuilt here): every load is answered with
 * "no ad" through onFailedToReceiveAd, posted to the main looper after the call.
 */
package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;

public interface NativeAdDetails {
    Bitmap getImageBitmap();

    String getTitle();

    String getDescription();

    float getRating();
}

/*
 * Shows one small native banner in a container. nativbanner loads a Facebook native banner at the
 * 120 height and, on success, replaces the container's children with it. On a Facebook error,
 * STNativeCommon requests one StartApp native ad. If one arrives, it replaces the children with
 * sp_native_ad_layout filled from the first ad's image, title, description and rating. Both paths
 * clear the container before adding, so repeated calls leave at most one ad view. If both loads
 * fail, the container keeps what it held.
 */
package com.garverio.light.live.wallpaper.Ads;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garverio.light.live.wallpaper.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class SmallNativeBanner {

    /**
     * Each call creates its own ad object, and the listener captures it so that onAdLoaded can
     * render that same object.
     */
    public static void nativbanner(final Context context, final ViewGroup viewGroup) {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, Allvalue.FB_NativeBanner);

        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Any Facebook error goes straight to the StartApp fallback, and the Facebook ad
                // is not retried.
                STNativeCommon(context, viewGroup);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // If rendering throws, the error is printed and the container is left untouched.
                // If addView throws after removeAllViews, the container is left empty.
                try {
                    View adView = NativeBannerAdView.render(context, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120);
                    Log.e("Native Adver", "Loaded");
                    viewGroup.removeAllViews();
                    viewGroup.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeBannerAd.loadAd();
    }

    /**
     * Sets automatic bitmap download so the library fetches the ad's image, which onReceiveAd then
     * reads through getImageBitmap.
     */
    private static void STNativeCommon(final Context activity, final ViewGroup viewGroup) {

        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(activity);

        //  Setting Ad Event Listener
        AdEventListener adEventListener = new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                // Get native ads list
                ArrayList<NativeAdDetails> adsList = startAppNativeAd.getNativeAds();
                NativeAdDetails adDetails = null;
                // An empty list leaves adDetails null, and the return below then leaves the
                // container untouched.
                if (adsList.size() > 0) {
                    adDetails = adsList.get(0);
                }
                if (adDetails == null) {
                    return;
                }
                // Inflating with a null parent drops the root's XML layout parameters, so addView
                // applies the container's defaults.
                View layoutView = LayoutInflater.from(activity).inflate(R.layout.sp_native_ad_layout, null);
                ImageView adImage = layoutView.findViewById(R.id.imgFreeApp);
                TextView txtFreeApp = layoutView.findViewById(R.id.txtFreeApp);
                TextView txtDesc = layoutView.findViewById(R.id.txtDesc);
                final RatingBar ratingBar = layoutView.findViewById(R.id.ratingBar);

                // Populate the view
                adImage.setImageBitmap(adDetails.getImageBitmap());
                txtFreeApp.setText(adDetails.getTitle());
                txtDesc.setText(adDetails.getDescription());
                ratingBar.setRating(adDetails.getRating());

                //  Display ad view in the container
                viewGroup.removeAllViews();
                viewGroup.addView(layoutView);
            }

            // A StartApp failure does nothing here, so the container keeps its earlier content.
            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            }
        };

        // Ad Preferences
        NativeAdPreferences nativeAdPreferences = new NativeAdPreferences()
                //  Return Set of Ads
                .setAdsNumber(1)
                //  Auto-Download Images
                .setAutoBitmapDownload(true)
                //  Image Type
                .setPrimaryImageSize(2);

        //  Call for the Native Ad
        startAppNativeAd.loadAd(nativeAdPreferences, adEventListener);
    }
}

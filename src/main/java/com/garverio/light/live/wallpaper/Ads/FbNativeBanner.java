/*
 * Renders a Facebook native banner ad at the 120 height into a caller's container. The constructor
 * loads one with no fallback. FbNativeBannerTwo falls back, when the Facebook load fails, to a
 * single StartApp native ad laid out with sp_native_ad_layout. The Facebook path appends its view
 * without clearing the container, while the StartApp path replaces the container's children.
 * Exceptions during setup are swallowed silently, which leaves the container as it was.
 */
package com.garverio.light.live.wallpaper.Ads;

import android.app.Activity;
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

public class FbNativeBanner {

    /**
     * Creating an instance starts the load, and the object keeps no state. A load error is
     * ignored, so no ad from this call is added.
     */
    public FbNativeBanner(final Activity activity, final ViewGroup viewGroup) {

        try {

            // The variable is final so that the anonymous listener can render this same ad object
            // once it has loaded.
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, Allvalue.FB_NativeBanner);
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // render builds a complete view from the loaded ad. The view is appended, so
                    // loading again into the same container stacks a second banner.
                    View adView = NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120);
                    Log.e("Native Ad", "Loaded");
                    viewGroup.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeBannerAd.loadAd();
        } catch (Exception e) {

        }

    }

    /**
     * Works like the constructor, except that an error passes the same activity and container to
     * STNativeCommon.
     */
    public static void FbNativeBannerTwo(final Activity activity, final ViewGroup viewGroup) {
        try {

            final NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, Allvalue.FB_NativeBanner);

            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // The fallback changes the container only if StartApp actually returns an ad.
                    STNativeCommon(activity, viewGroup);

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    View adView = NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120);
                    Log.e("Native Ad", "Loaded");
                    viewGroup.addView(adView);
                }


                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeBannerAd.loadAd();
        } catch (Exception e) {

        }
    }

    /**
     * Requests one StartApp native ad with its images downloaded by the library, then fills
     * sp_native_ad_layout with that ad's image, title, description and rating.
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
                // The layout is inflated with no parent, so its root's XML layout parameters are
                // dropped and addView applies the container's defaults.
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
                // Because the container is cleared first, this view ends up as its only child.
                viewGroup.addView(layoutView);
            }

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

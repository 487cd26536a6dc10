/*
 * Creates interstitial ad holders for AdLoaderBase and relays their events to an
 * InterstitialAdListener. Each holder is an InterstitialAdapter paired with an
 * InterstitialCallback that keeps the adContext int it was made for. Loads and errors go back to
 * the base class's handleLoaded and handleError with that value, while click, close and show go
 * straight to the listener.
 */
package com.pelvavik.plugin;

import android.app.Activity;

import com.pelvavik.fusionsdk.ads.CommonListener;
import com.pelvavik.fusionsdk.ads.interstitial.InterstitialAd;
import com.pelvavik.fusionsdk.ads.interstitial.InterstitialAdListener;

public class InterstitialLoader extends AdLoaderBase {

    public InterstitialLoader(Activity activity, InterstitialAdListener listener) {
        super(activity, listener);
    }

    @Override
    public AdHolder createInterstitial(Activity activity, int adContext) {
        // The same adContext goes to both the adapter and its callback, so results can be matched
        // to the request.
        return new InterstitialAdapter(activity, new InterstitialCallback(adContext), adContext);
    }

    @Override
    public void notifyLoaded(Object object) {
        // The object must be an InterstitialAd, or the cast throws ClassCastException.
        InterstitialAd ad = (InterstitialAd) object;
        if (listener != null) {
            ((InterstitialAdListener) listener).onInterstitialAdLoad(ad);
        }
    }

    public class InterstitialCallback extends AdListenerBase implements InterstitialListener {
        public InterstitialCallback(int adContext) {
            super(adContext);
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            // The base callback runs before the loader's handleLoaded sees the ad.
            super.onAdLoaded(ad);
            handleLoaded(super.adContext, ad);
        }

        @Override
        public void onAdClicked() {
            if (listener != null) {
                ((InterstitialAdListener) listener).onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (listener != null) {
                ((InterstitialAdListener) listener).onAdClosed();
            }
        }

        @Override
        public void onAdShow() {
            if (listener != null) {
                ((InterstitialAdListener) listener).onAdShow();
            }
        }

        @Override
        public void onError(int mediation, int code, String message) {
            handleError(super.adContext, mediation, code, message);
        }
    }

}

package com.pelvavik.plugin;

import com.pelvavik.fusionsdk.ads.interstitial.InterstitialAd;

/**
 * Keeps the number of the load that a listener belongs to.
 */
public abstract class AdListenerBase {
    public final int adContext;
    public AdListenerBase(int adContext) {
        this.adContext = adContext;
    }

    public void onAdLoaded(InterstitialAd ad) {
        // Subclasses hand the ad on.
    }
}

/*
 * Host callbacks for an interstitial's load, show, click, close and error; onError also carries a
 * mediation value.
 */
package com.pelvavik.plugin;

import com.pelvavik.fusionsdk.ads.interstitial.InterstitialAd;

/**
 * 插屏广告事件
 */
public interface InterstitialListener {
    void onAdLoaded(InterstitialAd ad);

    void onAdClicked();

    void onAdClosed();

    void onAdShow();

    void onError(int mediation, int code, String message);
}

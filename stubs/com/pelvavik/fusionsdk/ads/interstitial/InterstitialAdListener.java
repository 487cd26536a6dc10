/* Stand-in for the host ad SDK's API, which no registry serves: only the members the plug-in calls. */
package com.pelvavik.fusionsdk.ads.interstitial;

import com.pelvavik.fusionsdk.ads.CommonListener;

public interface InterstitialAdListener extends CommonListener {
    void onInterstitialAdLoad(InterstitialAd ad);

    void onAdClicked();

    void onAdClosed();

    void onAdShow();
}

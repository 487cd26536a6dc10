package com.pelvavik.plugin;

import android.util.Log;

import com.pelvavik.fusionsdk.ads.CommonListener;

/**
 * Logs the errors of an interstitial ad.
 */
public class InterstitialCommonListener implements CommonListener {
    @Override
    public void onError(int code, String message) {
        Log.w("Interstitial", code + " " + message);
    }
}

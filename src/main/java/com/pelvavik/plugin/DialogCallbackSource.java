package com.pelvavik.plugin;

import com.pelvavik.fusionsdk.ads.nativ.NativeAd;

/**
 * Gives the host's download dialog callback.
 */
public interface DialogCallbackSource {
    NativeAd.DownloadDialogCallBack getDialogCallback();
}

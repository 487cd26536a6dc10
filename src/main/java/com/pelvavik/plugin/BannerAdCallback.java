/*
 * Host callbacks for banner load, click, show, close and errors; notifyLoaded receives the holder
 * typed as Object.
 */
package com.pelvavik.plugin;

import android.view.View;

/**
 * 宿主传入的Banner回调
 */
public interface BannerAdCallback {
    void notifyLoaded(Object holder);

    void notifyClick(View view);

    void onAdShow();

    void onAdClose();

    void onError(int adType, int code, String message);
}

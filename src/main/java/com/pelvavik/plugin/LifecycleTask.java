package com.pelvavik.plugin;

import android.view.View;

/**
 * Reports the ad's exposure once its probe view is attached.
 */
public class LifecycleTask implements Runnable {
    public final NativeAdLoader.NativeAdImpl ad;
    public final View view;

    public LifecycleTask(NativeAdLoader.NativeAdImpl ad, View view) {
        this.ad = ad;
        this.view = view;
    }

    @Override
    public void run() {
        ad.reportAdExposure(view);
    }
}

/*
 * Abstract ad that keeps the Activity as its Context, together with the slot and an untyped
 * listener. Subclasses load, render, expose and destroy the ad.
 */
package com.pelvavik.plugin;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 宿主驱动的广告基类：加载、取视图与销毁
 */
public abstract class InterstitialAdBase {
    public final Object listener;
    public final Context context;
    public final AdSlot adSlot;

    /**
     * The Activity is stored only as a plain Context, and it is held strongly for the ad's whole
     * life.
     */
    public InterstitialAdBase(Activity activity, AdSlot adSlot, Object listener) {
        this.context = activity;
        this.adSlot = adSlot;
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    public abstract void loadAd();

    public abstract void destroy();

    public abstract Object getAdObject();

    public abstract View getView();

    public abstract int getAdType();
}

/*
 * Base for interstitial loaders. loadAd numbers each load, asks the subclass for a holder with
 * that number, attaches the slot and starts the holder. Results come back through handleLoaded and
 * handleError, which both ignore the number: a loaded ad goes to notifyLoaded, and an error goes
 * to the listener when one was given.
 */
package com.pelvavik.plugin;

import android.app.Activity;

import com.pelvavik.fusionsdk.ads.CommonListener;

/**
 * 插屏加载基类：宿主调用 loadAd(AdSlot)
 */
public abstract class AdLoaderBase {
    public final Activity activity;
    public final CommonListener listener;
    /**
     * Counts the loads; each load's number is handed to its listener as its adContext.
     */
    public int loadCount;

    public AdLoaderBase(Activity activity, CommonListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd(AdSlot adSlot) {
        // The pre-increment makes the first load number 1 rather than 0.
        AdHolder holder = createInterstitial(activity, ++loadCount);
        holder.adSlot = adSlot;
        holder.loadAd();
    }

    public abstract AdHolder createInterstitial(Activity activity, int adContext);

    public abstract void notifyLoaded(Object object);

    public void handleLoaded(int adContext, Object ad) {
        notifyLoaded(ad);
    }

    public void handleError(int adContext, int mediation, int code, String message) {
        if (listener != null) {
            listener.onError(code, message);
        }
    }
}

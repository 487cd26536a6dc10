/*
 * Base for an interstitial ad, typed by its host listener L. The constructor stores activity, slot
 * and listener and then calls createListener, so a subclass's createListener runs before that
 * subclass's own fields are set. state is compared with 6 for ready and 7 for error; any other
 * value means neither.
 */
package com.pelvavik.plugin;

import android.app.Activity;

import com.pelvavik.fusionsdk.ads.CommonListener;

/**
 * 插屏广告基类
 */
public abstract class BaseInterstitialAd<L> extends AdHolder {
    public static final int STATE_READY = 6;
    public static final int STATE_ERROR = 7;

    public final Activity context;
    public final L listener;
    public final CommonListener commonListener;
    public int state;
    public int errorCode;

    public BaseInterstitialAd(Activity activity, AdSlot adSlot, L listener) {
        this.context = activity;
        this.adSlot = adSlot;
        this.listener = listener;
        this.commonListener = createListener();
    }

    public ReportData getReportData() {
        return new AdRequester(context, adSlot.getSlotId(), adSlot.getAppId(), adSlot.getTimeout());
    }

    public boolean isReady() {
        return state == STATE_READY;
    }

    public boolean hasError() {
        return state == STATE_ERROR;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public abstract CommonListener createListener();

    public abstract void notifyReady();
}

/*
 * Loads a Huawei PPS banner for one ad slot and relays its lifecycle events to a BannerAdCallback.
 * loadAd reports the request, then builds the banner view, sizes it and starts loading through the
 * SDK with an inner BannerListener attached. onAdLoaded stores the view in a weak reference that
 * getView later reads. A load failure or destroy detaches the listener and drops the view. Each
 * event casts the base class's listener to BannerAdCallback and does nothing when it is null.
 */
package com.pelvavik.plugin;

import android.app.Activity;
import android.view.View;

import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.pelvavik.fusionsdk.ads.CommonListener;

import java.lang.ref.WeakReference;

/**
 * 华为Banner广告请求
 */
public class BannerAdHolder extends InterstitialAdBase {
    /**
     * Set only in onAdLoaded while a listener exists, so getView may be called only after a
     * successful load.
     */
    public WeakReference<View> viewRef;

    public PPSBannerView bannerView;

    public BannerAdHolder(Activity activity, AdSlot adSlot, BannerAdCallback callback) {
        super(activity, adSlot, callback);
    }

    @Override
    public void destroy() {
        // The view is unhooked from its listener and destroyed, so it stops refreshing.
        if (bannerView != null) {
            bannerView.setAdListener(null);
            bannerView.destroy();
        }
        bannerView = null;
    }

    @Override
    public Object getAdObject() {
        return bannerView;
    }

    @Override
    public void loadAd() {
        //上报请求
        AdReporter.reportRequest(super.context, super.adSlot.slotKey);

        BannerSize size = BannerSize.BANNER;
        // A new view is created on every loadAd, replacing any previous one without destroying it.
        bannerView = new PPSBannerView(getContext());
        bannerView.setAdId(super.adSlot.adId);
        bannerView.setBannerSize(size);
        bannerView.setBannerRefresh(60L);
        bannerView.setAdListener(new BannerListener());
        bannerView.loadAd();
    }

    public class BannerListener implements AdActionListener, BannerAdListener {

        @Override
        public void onAdClick() {
            if (listener != null) {
                ((BannerAdCallback) listener).notifyClick(bannerView);
            }
        }

        @Override
        public void onAdClosed() {
            if (listener != null) {
                ((BannerAdCallback) listener).onAdClose();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (listener != null) {
                ((BannerAdCallback) listener).onError(15, errorCode, "");
            }

            // After a failure the view is emptied, detached and dropped, so getAdObject returns
            // null. Any exception during this cleanup is ignored.
            try {
                bannerView.removeAllViews();
                bannerView.setAdListener(null);
                bannerView = null;
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void onAdLoaded() {
            if (listener != null) {
                // The weak reference lets the view be collected once nothing else holds it, after
                // which getView returns null.
                viewRef = new WeakReference<View>(bannerView);
                ((BannerAdCallback) listener).notifyLoaded(BannerAdHolder.this);
            }
        }

        @Override
        public void onAdShowed() {
            if (listener != null) {
                ((BannerAdCallback) listener).onAdShow();
            }
        }
    }

    @Override
    public View getView() {
        return viewRef.get();
    }

    @Override
    public int getAdType() {
        return 15;
    }
}

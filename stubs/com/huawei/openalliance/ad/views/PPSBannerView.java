/* Stand-in for the Huawei ads SDK, which no registry we reach serves: only the members the plug-in calls. */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

/**
 * A plain stand-in for the ad network's banner: it serves no ad, and loadAd answers from its own
 * state alone.
 */
public class PPSBannerView extends FrameLayout {
    /** Given when loadAd is called without an ad id. */
    public static final int ERROR_NO_AD_ID = 1;

    public String adId;
    public BannerSize bannerSize;
    public long refreshSeconds;
    public BannerAdListener listener;

    public PPSBannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerSize(BannerSize size) {
        this.bannerSize = size;
    }

    public void setBannerRefresh(long seconds) {
        this.refreshSeconds = seconds;
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /** Stops refreshing and removes the banner's views. */
    public void destroy() {
        refreshSeconds = 0;
        removeAllViews();
    }

    public void loadAd() {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            listener.onAdFailedToLoad(ERROR_NO_AD_ID);
        } else {
            listener.onAdLoaded();
        }
    }
}

/*
 * Base for interstitial ads: show sends a report event before handing off to the subclass's
 * showAd, and notifyReady maps the load state to the listener's loaded or error callback.
 */
package com.pelvavik.plugin;

import android.app.Activity;

import com.pelvavik.fusionsdk.ads.CommonListener;
import com.pelvavik.fusionsdk.ads.interstitial.InterstitialAd;

public abstract class InterstitialAdImpl extends BaseInterstitialAd<InterstitialListener> implements InterstitialAd {
    public InterstitialAdImpl(Activity activity, AdSlot adData, InterstitialListener listener) {
        super(activity, adData, listener);
    }

    /**
     * Supplies the interstitial-specific listener the base class uses.
     */
    @Override
    public CommonListener createListener() {
        return new InterstitialCommonListener();
    }

    public void show(Activity activity) {
        // When ready, an event is reported before the show. The show is still attempted in every
        // state.
        if (this.state == STATE_READY) {
            Object[] args = new Object[]{getReportData(), this.context};
            Utils.dispatchEvent(4, 1, true, new ReportEvent(), args);
        }

        this.showAd(activity);
    }

    public abstract void showAd(Activity activity);

    @Override
    public void notifyReady() {
        if (this.listener != null) {
            if (this.isReady()) {
                this.listener.onAdLoaded(this);
            } else if (this.hasError()) {
                // The second argument is fixed at -1.
                this.listener.onError(this.getErrorCode(), -1, "interstitialAd cached error");
            }
        }

    }
}

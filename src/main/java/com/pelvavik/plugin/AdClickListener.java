package com.pelvavik.plugin;

import android.view.View;

public class AdClickListener implements View.OnClickListener {
    public final AdInfo adInfo;

    public AdClickListener(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(View v) {
        // A click counts only when clicks are enabled or one is pending; otherwise nothing is
        // reported.
        if (adInfo.clickEnabled || adInfo.clickPending) {
            AdClickCallback clickCallback = AdCallbackRegistry.find(adInfo.adId);
            if (clickCallback != null) {
                clickCallback.onAdClicked();
            }
            AdSession adSession = adInfo.session;
            if (adSession != null) {
                if (adSession.reporter != null) {
                    if (adSession.reporter.adContext != null) {
                        // Touch times are copied only when both the down and up times were
                        // recorded.
                        if (adSession.reporter.adContext.downTime > 0 && adSession.reporter.adContext.upTime > 0) {
                            adSession.reporter.beginTime = adSession.reporter.adContext.downTime;
                            adSession.reporter.endTime = adSession.reporter.adContext.upTime;
                        }
                        // Cleared so a later click without a fresh touch does not reuse these
                        // times.
                        adSession.reporter.adContext.downTime = 0;
                        adSession.reporter.adContext.upTime = 0;
                    }
                    adSession.reporter.reportClick();
                    // Reset after each report so the times apply to one click only.
                    adSession.reporter.beginTime = 0;
                    adSession.reporter.endTime = 0;
                }
                // Runs whenever a session exists, even without a reporter.
                adSession.hostBridge.release();
            }
        }
    }
}

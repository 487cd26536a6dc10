/*
 * Checks that AdClickListener acts on a click only when its AdInfo allows it, and then works on
 * the native ad session that the AdInfo points at. The test loads one native ad from the stub
 * server and hosts it in a NativeDialogHost. It starts the ad's interaction with the confirm
 * dialog skipped and records down and up touches. A disabled click changes nothing. An enabled one
 * runs the callback registered for the ad id, releases the host once, clears the tracker's times,
 * and sends one click track built from the recorded times.
 */
package com.pelvavik.plugin;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class AdClickListenerTest extends ServerTestBase {
    int clicked, released;
    List<NativeAd2> loaded;

    @Test
    public void reportsAClickOnTheSessionThatTheAdMade() throws Exception {
        serve("/report/native", "{'code':0,'list':[{'adid':'ad-13','adtype':2,'url':'" + url("/files/clicked.apk")
                + "','tracks':[{'event':2,'urls':['" + url("/track/click?ts=__TS__&end=__END_TS__") + "']}]}]}");
        AdSlot slot = new AdSlot("s", "a", 3000);
        slot.slotCode = "native";
        new NativeAdLoader(app, slot, null, new NativeAdLoadListener() {
            public void onNativeAdLoad(List<NativeAd2> ads) { loaded = ads; }
            public void onAdExposed(NativeAd2 ad) { }
            public void onError(int code, String message) { }
        }).loadAds();
        await(() -> loaded != null);
        NativeAdLoader.NativeAdImpl ad = (NativeAdLoader.NativeAdImpl) loaded.get(0);
        Activity activity = Robolectric.setupActivity(Activity.class);
        ad.setInteractionListener(new NativeDialogHost(activity, ad, new InteractionEvent() {
            public void onDialogShow() { }
            public void release() { released++; }
        }));
        // The flag is static, so it is turned off again right after requestAd and does not carry
        // the skip into later code.
        Config.skipConfirmDialog = true;
        ad.interactionHandler.requestAd();
        Config.skipConfirmDialog = false;
        View view = new View(app);
        ad.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ad.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Both times are read here because an enabled click clears them, as the zero sum checked
        // later shows.
        long down = ad.tracker.adContext.downTime, up = ad.tracker.adContext.upTime;
        AdInfo info = new AdInfo();
        info.adId = "ad-13";
        info.session = ad.interactionHandler.adSession;
        AdCallbackRegistry.register("ad-13", () -> clicked++);

        new AdClickListener(info).onClick(view);
        assertEquals(0, clicked + released);
        assertEquals(down, ad.tracker.adContext.downTime);

        info.clickEnabled = true;
        new AdClickListener(info).onClick(view);
        assertEquals(1, clicked);
        assertEquals(1, released);
        assertEquals(0, ad.tracker.adContext.downTime + ad.tracker.adContext.upTime + ad.tracker.beginTime + ad.tracker.endTime);
        await(() -> server.count("GET /track/click") > 0);
        // The extra wait gives any duplicate click track time to arrive, so the count of exactly
        // one that follows means something.
        Thread.sleep(200);
        assertEquals(1, server.count("GET /track/click"));
        assertEquals(1, server.count("GET /track/click?ts=" + down + "&end=" + up));
    }
}

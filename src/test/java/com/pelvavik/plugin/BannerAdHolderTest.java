/*
 * Checks that BannerAdHolder builds a PPSBannerView from the slot, with the slot's ad id, a
 * 60-second refresh and the standard banner size. It also checks that the banner listener's click,
 * show and close events reach the callback. A click additionally posts one event report that
 * carries the slot key as adunit. With an empty ad id, loading reports error type 15, code 1 with
 * an empty message, and the holder keeps no ad object.
 */
package com.pelvavik.plugin;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.views.PPSBannerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.*;

public class BannerAdHolderTest extends ServerTestBase {
    @Test
    public void loadsTheBannerAndForwardsItsEvents() throws Exception {
        List<Object> calls = new ArrayList<>();
        AdSlot slot = new AdSlot("s", "a", 0);
        slot.slotKey = "key-1";
        slot.adId = "hw-1";
        BannerAdHolder holder = new BannerAdHolder(Robolectric.setupActivity(Activity.class), slot, new BannerAdCallback() {
            public void notifyLoaded(Object h) { calls.add(h); }
            public void notifyClick(View v) { calls.add(v); }
            public void onAdShow() { calls.add("show"); }
            public void onAdClose() { calls.add("close"); }
            public void onError(int type, int code, String m) { calls.add(type + "/" + code + "/" + m); }
        });
        holder.loadAd();
        PPSBannerView view = holder.bannerView;
        assertEquals("hw-1/60", view.adId + "/" + view.refreshSeconds);
        assertSame(BannerSize.BANNER, view.bannerSize);
        assertSame(view, holder.getView());
        assertSame(view, holder.getAdObject());
        BannerAdHolder.BannerListener listener = (BannerAdHolder.BannerListener) view.listener;
        listener.onAdClick();
        listener.onAdShowed();
        listener.onAdClosed();
        // The holder arrives first through notifyLoaded, then the clicked view, then show and
        // close.
        assertEquals(Arrays.asList(holder, view, "show", "close"), calls);
        await(() -> server.count("POST /report/event") == 1);
        assertTrue(server.requests.get(0).contains("\"adunit\":\"key-1\""));

        calls.clear();
        slot.adId = "";
        holder.loadAd();
        assertEquals(Arrays.asList("15/1/"), calls);
        assertNull(holder.getAdObject());
    }
}

/*
 * Checks NativeAdImpl's tracking: exposure when views are registered, a click track with touch
 * data, opening the landing URL, and the win and loss price tracks. It also checks that a tracker
 * without tracking groups sends nothing. Each track URL carries placeholder macros, and the
 * expected values are read back from the ad's ImpressionTracker.
 */
package com.pelvavik.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

public class NativeAdImplTest extends ServerTestBase {
    int exposed;

    NativeAdLoader.NativeAdImpl ad() throws Exception {
        NativeAdLoader loader = new NativeAdLoader(app, new AdSlot("slot-1", "app-1", 3000), null, new NativeAdLoadListener() {
            public void onNativeAdLoad(List<NativeAd2> ads) { }
            public void onAdExposed(NativeAd2 ad) { exposed++; }
            public void onError(int code, String message) { }
        });
        return loader.new NativeAdImpl(AdData.fromJson(new JSONObject("{'adtype':1,'url':'http://land/1','mode':1,'price':100,'tracks':["
                + "{'event':1,'urls':['" + url("/track/show?ip=__IP__&rt=__RESPONSE_TIME__&lng=__LONGITUDE__&lat=__LATITUDE__&s=__START_TIME__") + "']},"
                + "{'event':2,'urls':['" + url("/track/click?ts=__TS__&a=__CLICKAREA__&d=__DOWN_X__,__DOWN_Y__&u=__UP_X__,__UP_Y__") + "']},"
                + "{'event':40,'urls':['" + url("/track/win?p=__WIN_PRICE__&l=__AUCTION_LOSS__") + "']}]}")));
    }

    @Test
    public void reportsExposureClickAndAuction() throws Exception {
        NativeAdLoader.NativeAdImpl ad = ad();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        activity.setContentView(box);
        View button = new View(activity);
        box.addView(button);
        List<View> clickViews = Collections.singletonList(button);

        ad.registerViewForInteraction(box, clickViews, null);
        await(() -> exposed == 1);
        long shown = ad.tracker.beginTime;
        ad.registerViewForInteraction(box, clickViews, null);
        // After two registrations the box holds the button plus one added view.
        assertEquals(2, box.getChildCount());
        ad.onTouch(button, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        ad.onTouch(button, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 11, 21, 0));
        button.performClick();
        // The second click sends no second click track, as the total of four requests checked
        // below shows.
        button.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://land/1", opened.getDataString());
        ad.reportAuctionLoss(1);
        // A fresh ad reports the win, so its loss macro stays unreplaced, while the first ad
        // reports loss code 1.
        ad().reportWinPrice(500, 300);

        await(() -> server.requests.size() >= 4);
        Thread.sleep(200);
        ImpressionTracker t = ad.tracker;
        // When no client IP is known, the macro stays as __IP__ in the sent URL.
        String ip = t.clientIp == null ? "__IP__" : t.clientIp;
        // Without a location, the longitude and latitude macros become -999.
        assertTrue(server.requests.contains("GET /track/show?ip=" + ip + "&rt=" + t.responseTime + "&lng=-999&lat=-999&s=" + shown));
        // The click area gives 1, the timestamp equals the exposure start, and the points are the
        // down touch at 10,20 and the up touch at 11,21.
        assertTrue(server.requests.contains("GET /track/click?ts=" + shown + "&a=1&d=10,20&u=11,21"));
        assertTrue(server.requests.contains("GET /track/win?p=500&l=__AUCTION_LOSS__"));
        // The loss report's price must fall between 1100 and 2099 with loss code 1; the test does
        // not fix the exact price.
        assertEquals(1, server.requests.stream().filter(r -> r.matches("GET /track/win\\?p=(1[1-9]|20)\\d\\d&l=1")).count());
        assertEquals(4, server.requests.size());
    }

    @Test
    public void aTrackerWithoutTrackingGroupsReportsNothing() throws Exception {
        ImpressionTracker t = new ImpressionTracker(new AdData());
        t.clickArea = new Rect(1, 2, 3, 4);
        t.reportClick();
        t.reportDpResult();
        t.reportDpFailure();
        Thread.sleep(200);
        assertTrue(server.requests.isEmpty());
    }
}

package com.pelvavik.plugin;

import static org.junit.Assert.*;

import android.view.View;

import org.json.JSONObject;
import org.junit.Test;

public class AdClickListenerTest extends ServerTestBase {
    int clicked, released;

    @Test
    public void reportsAClickWithTheTouchTimes() throws Exception {
        ImpressionTracker tracker = new ImpressionTracker(AdData.fromJson(new JSONObject(
                "{'tracks':[{'event':2,'urls':['" + url("/track/click?ts=__TS__&end=__END_TS__") + "']}]}")));
        tracker.setAdContext(new AdContext());
        tracker.adContext.downTime = 1000;
        tracker.adContext.upTime = 1200;
        AdInfo info = new AdInfo();
        info.adId = "ad-13";
        info.session = new AdSession(app);
        info.session.reporter = tracker;
        info.session.hostBridge = () -> released++;
        AdCallbackRegistry.register("ad-13", () -> clicked++);
        View view = new View(app);

        new AdClickListener(info).onClick(view);
        assertEquals(0, clicked + released);
        assertEquals(1000, tracker.adContext.downTime);

        info.clickEnabled = true;
        new AdClickListener(info).onClick(view);
        assertEquals(1, clicked);
        assertEquals(1, released);
        assertEquals(0, tracker.adContext.downTime + tracker.adContext.upTime + tracker.beginTime + tracker.endTime);
        await(() -> server.count("GET /track/click") > 0);
        Thread.sleep(200);
        assertEquals("[GET /track/click?ts=1000&end=1200]", server.requests.toString());
    }
}

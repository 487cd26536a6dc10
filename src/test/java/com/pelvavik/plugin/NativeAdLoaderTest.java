/*
 * Checks that NativeAdLoader posts the app id, slot id and package name to the native report
 * endpoint. It then turns each listed entry into a NativeAd2 carrying its fields and the ADX union
 * type. Failures reach onError with a code: the server's own code, 100001 for an answer without a
 * list, 404 when nothing is served, and 100003 for non-JSON. A load with the server stopped
 * reports 100004.
 */
package com.pelvavik.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvavik.fusionsdk.ads.nativ.NativeAd;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoaderTest extends ServerTestBase {
    static final String AD = "{'adid':'a%d','title':'Title %d','desc':'Desc','images':['http://i/%d.png'],'icons':['http://i/icon.png'],"
            + "'width':640,'height':320,'price':%d,'interactiontype':2,'appname':'App','packagesize':'2048','video':{'url':'http://v/1.mp4'}}";

    final List<Object> results = new ArrayList<>();

    NativeAdLoader loader() {
        AdSlot slot = new AdSlot("slot-1", "app-1", 3000);
        slot.slotCode = "native";
        return new NativeAdLoader(app, slot, null, new NativeAdLoadListener() {
            public void onNativeAdLoad(List<NativeAd2> ads) { results.add(ads); }
            public void onAdExposed(NativeAd2 ad) { }
            public void onError(int code, String message) { results.add(code); }
        });
    }

    @Test
    public void loadsTheAdsThatTheServerLists() throws Exception {
        serve("/report/native", "{'code':0,'list':[" + String.format(AD, 1, 1, 1, 100) + "," + String.format(AD, 2, 2, 2, 200) + "]}");
        loader().loadAds();
        await(() -> !results.isEmpty());

        String posted = server.requests.get(0);
        assertTrue(posted, posted.startsWith("POST /report/native {"));
        // The JSON body starts at the first brace of the recorded request line.
        JSONObject body = new JSONObject(posted.substring(posted.indexOf('{')));
        assertEquals("app-1", body.getString("appid"));
        assertEquals("slot-1", body.getString("adunit"));
        assertEquals(app.getPackageName(), body.getString("pid"));

        List<NativeAd2> ads = (List<NativeAd2>) results.get(0);
        assertEquals(2, ads.size());
        NativeAd2 second = ads.get(1);
        assertEquals("Title 2", second.getTitle());
        assertEquals("Desc", second.getDesc());
        assertEquals("http://i/2.png", second.getImageUrl());
        assertEquals("http://i/icon.png", second.getIconUrl());
        assertEquals(640, second.getWidth());
        assertEquals(320, second.getHeight());
        assertEquals(200.0, second.getPrice(), 0);
        assertEquals(2, second.getInteractionType());
        assertEquals("App", second.getAppName());
        // The package size arrives as the string 2048 and is read back as the number 2048.
        assertEquals(2048, second.getAppPackageSize());
        assertEquals("http://v/1.mp4", second.getVideoUrl());
        assertEquals(NativeAd.UnionType.ADX, ((NativeAdLoader.NativeAdImpl) second).getUnionType());
    }

    @Test
    public void failuresReachOnErrorWithTheirCodes() throws Exception {
        int[] expected = {7, 100001, 404, 100003};
        // A null answer deletes the served file, so the endpoint has nothing to return and the
        // load gets 404.
        String[] answers = {"{'code':7,'message':'no fill'}", "{'code':0}", null, "not json"};
        for (int i = 0; i < answers.length; i++) {
            if (answers[i] != null) serve("/report/native", answers[i]);
            else new java.io.File(folder.getRoot(), "report/native.json").delete();
            results.clear();
            loader().loadAds();
            await(() -> !results.isEmpty());
            assertEquals(expected[i], results.get(0));
        }
        server.stop();
        results.clear();
        loader().loadAds();
        await(() -> !results.isEmpty());
        assertEquals(100004, results.get(0));
        // The stopped server is replaced by a new stub with the same base URL and folder.
        server = new com.pelvavik.stubs.AdServer(PluginStrings.REPORT_BASE_URL, folder.getRoot());
    }
}

/*
 * Checks that InterstitialLoader posts a slot request to the report endpoint, passes the loaded ad
 * to onInterstitialAdLoad, and shows it in a dialog with a title and an image. The test class is
 * the listener and appends each callback to heard. Showing sends the event 1 track and an event
 * report with eventtype 4. Clicking the view sends the event 2 track, and dismissing completes
 * show, click and close in that order. An empty list, or a load with nothing served, ends in
 * onError.
 */
package com.pelvavik.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.fusionsdk.ads.interstitial.InterstitialAd;
import com.pelvavik.fusionsdk.ads.interstitial.InterstitialAdListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterstitialLoaderTest extends ServerTestBase implements InterstitialAdListener {
    final List<Object> heard = new ArrayList<>();
    final Activity activity = Robolectric.setupActivity(Activity.class);

    public void onInterstitialAdLoad(InterstitialAd ad) { heard.add(ad); }
    public void onAdClicked() { heard.add("click"); }
    public void onAdClosed() { heard.add("close"); }
    public void onAdShow() { heard.add("show"); }
    public void onError(int code, String message) { heard.add("error"); }

    /**
     * Clears heard first, so each load waits for and is checked against its own callbacks only.
     */
    void load() throws Exception {
        heard.clear();
        AdSlot slot = new AdSlot("s", "a", 3000);
        slot.slotCode = "inter";
        new InterstitialLoader(activity, this).loadAd(slot);
        await(() -> !heard.isEmpty());
    }

    @Test
    public void showsTheLoadedAdInADialog() throws Exception {
        serve("/report/inter", "{'code':0,'list':[{'title':'T','images':['i'],'tracks':["
                + "{'event':1,'urls':['" + url("/t/1") + "']},{'event':2,'urls':['" + url("/t/2") + "']}]}]}");
        load();
        assertEquals(1, server.count("POST /report/inter"));
        ((InterstitialAd) heard.get(0)).show(activity);
        await(() -> server.count("GET /t/1") == 1 && server.count("POST /report/event") == 1);
        assertTrue(server.requests.toString().contains("\"eventtype\":4"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup view = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("T", ((TextView) view.getChildAt(0)).getText().toString());
        assertTrue(view.getChildAt(1) instanceof ImageView);
        view.performClick();
        await(() -> server.count("GET /t/2") == 1);
        dialog.dismiss();
        // Four entries are expected: the loaded ad followed by the three event names.
        await(() -> heard.size() == 4);
        assertEquals(Arrays.asList("show", "click", "close"), heard.subList(1, 4));
    }

    @Test
    public void emptyListAndServerErrorReachOnError() throws Exception {
        // Nothing has been served for this slot yet in this test, so this load must end in a
        // single error.
        load();
        assertEquals(Arrays.asList("error"), heard);
        serve("/report/inter", "{'code':0,'list':[]}");
        load();
        assertEquals(Arrays.asList("error"), heard);
    }
}

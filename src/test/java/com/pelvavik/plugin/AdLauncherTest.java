/*
 * Checks how NativeAdImpl's interaction handler launches an ad's target, using the stub server and
 * Robolectric shadows. The test class acts as the download and interaction listener and records
 * each event in heard. The cases cover the download, install and open flow, a confirm dialog on a
 * later request, deep-link fallbacks, and click ids from a click response filling the #CLICK_ID#
 * placeholder.
 */
package com.pelvavik.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdLauncherTest extends ServerTestBase implements AppDownloadListener, InteractionEvent {
    final List<Object> heard = new ArrayList<>();

    public void onDownloadFinished(long total, String file, String appName) { heard.add("done"); }
    public void onInstalled(String file, String pkg) { heard.add(pkg); }
    public void onDialogShow() { heard.add("dialog"); }
    public void release() { }

    NativeAdLoader.NativeAdImpl ad(String json) throws Exception {
        String tracks = "";
        // Each event gets one URL, /t/<event>, holding the placeholder, so sent() can count hits
        // per event and the last test can see which URLs had the placeholder replaced.
        for (int e : new int[]{3, 4, 5, 6, 7, 20, 22}) tracks += ",{'event':" + e + ",'urls':['" + url("/t/" + e + "?c=#CLICK_ID#") + "']}";
        return new NativeAdLoader(app, new AdSlot("s", "a", 1), this, null)
                .new NativeAdImpl(AdData.fromJson(new JSONObject("{'tracks':[" + tracks.substring(1) + "]," + json + "}")));
    }

    String started() {
        Intent i = shadowOf(app).getNextStartedActivity();
        // Gives null when no activity was started, so a missing launch fails the equality checks
        // against the expected URI.
        return i == null ? null : i.getData() + "";
    }

    void sent(int n, int... events) throws Exception {
        // Waits, one event after another, until each listed event's track has been hit exactly n
        // times.
        for (int e : events) await(() -> server.count("GET /t/" + e) == n);
    }

    @Test
    public void downloadsInstallsAndOpensTheApp() throws Exception {
        serve("/files/app.apk", "{}");
        NativeAdLoader.NativeAdImpl ad = ad("'adtype':2,'url':'" + url("/files/app.apk") + "','target':{'url':'game://open'}");
        ad.interactionHandler.requestAd();
        await(() -> heard.contains("done"));
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        await(() -> heard.contains("com.example.game"));
        assertEquals("game://open", started());
        sent(1, 3, 4, 5, 6, 20, 7, 22);

        Activity activity = Robolectric.setupActivity(Activity.class);
        ad.setInteractionListener(new NativeDialogHost(activity, ad, this));
        ad.interactionHandler.requestAd();
        // With a dialog host set, the second request waits on the confirm dialog, and pressing its
        // positive button starts the second download of the apk.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> server.count("GET /files/app.apk") == 2);
        assertEquals(Arrays.asList("done", "com.example.game", "dialog"), heard.subList(0, 3));
    }

    @Test
    public void deepLinkOpensWhenResolvedElseFallsBack() throws Exception {
        ResolveInfo r = new ResolveInfo();
        r.activityInfo = new ActivityInfo();
        r.activityInfo.applicationInfo = new ApplicationInfo();
        r.activityInfo.packageName = r.activityInfo.applicationInfo.packageName = "g";
        r.activityInfo.name = "g.A";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("g://ok")), r);
        // Nothing resolves g://no: kind 1 or 2 dispatches the path as that kind, else as the adType; no path, the URL.
        String[][] cases = {{"0", "1", "p1", "p1"}, {"1", "0", "p2", "p2"}, {"1", "2", "", "http://u"}};
        for (String[] c : cases) {
            ad("'adtype':" + c[0] + ",'url':'http://u','target':{'url':'g://no','kind':" + c[1] + ",'path':'" + c[2] + "'}").interactionHandler.requestAd();
            assertEquals(c[3], started());
        }
        serve("/click", "{'ret':0,'data':{'url':'http://u','clickid':'C9'}}");
        NativeAdLoader.NativeAdImpl ad = ad("'adtype':3,'url':'" + url("/click") + "','target':{'url':'g://ok'}");
        ad.interactionHandler.requestAd();
        sent(1, 20, 22); // event 20 only for the resolved link
        assertEquals("g://ok", started());
        // Clickid C9 replaced the placeholder in the groups at index 0 and 3, which are events 3
        // and 6, while the group at index 4, event 7, kept it.
        List<TrackingUrlGroup> t = ad.tracker.adData.trackingGroups;
        assertEquals(url("/t/3?c=C9"), t.get(0).urls.get(0));
        assertEquals(url("/t/6?c=C9"), t.get(3).urls.get(0));
        assertEquals(url("/t/7?c=#CLICK_ID#"), t.get(4).urls.get(0));
        assertEquals("http://u", ad.response.url);
    }
}

/*
 * Drives the plug-in under Robolectric the way its host would, printing each result to standard
 * out. It hands every file under example/data to serve(), then registers and starts the plug-in
 * entry. It loads native ads and takes them through show, touch, confirm, download, install, open
 * and auction loss. It then covers launch targets, click reporting, interstitial, banner, app
 * config, device data, the hint banner and video caching. The steps share the activity, the loaded
 * ad list and the shown cursor, so they must run in this order: later steps pick ads by position,
 * and hits() prints only requests added since its previous call.
 */
package com.pelvavik.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelvavik.fusionsdk.ads.interstitial.InterstitialAd;
import com.pelvavik.fusionsdk.ads.interstitial.InterstitialAdListener;
import com.pelvavik.plugin.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The example start: plays the host SDK's part, runs each job of the plug-in against the ad-server
 * stand-in serving example/data, and prints what came back. Run it with the README's start command.
 */
public class ExampleHost extends ServerTestBase {
    /**
     * Created once at the start of run() and reused as the host for the dialogs, views and loaders
     * of every later step.
     */
    private Activity activity;
    /**
     * Index of the first server request not yet printed; hits() moves it forward, so each request
     * is printed once across all steps.
     */
    private int shown;

    /** The plug-in entry that PluginInitializer calls through the registered class loader. */
    public static void onPluginStart(Map<String, Object> params) {
        // Reads only the slot ID and extra keys; an absent key prints as null through string
        // concatenation.
        System.out.println("  entry called: slot " + params.get(PluginStrings.KEY_SLOT_ID) + ", extra " + params.get(PluginStrings.KEY_EXTRA));
    }

    private static void print(String line) {
        System.out.println(line);
    }

    /** Prints the requests the ad server got since the last call. */
    private void hits() {
        // The field keeps its value between calls, so a call with no new requests prints nothing,
        // and after three requests the next call starts at index 3.
        for (; shown < server.requests.size(); shown++) {
            // Keeps the text before the first " {", so a logged "POST /report/event {"a":1}"
            // prints as "POST /report/event".
            print("  ad server got: " + server.requests.get(shown).split(" \\{")[0]);
        }
    }

    /**
     * One JUnit method holds every step, because each section reads ads, views or Config values
     * left by the ones before it.
     */
    @Test
    public void run() throws Exception {
        // Must come first so every path the plug-in fetches is already served.
        copyData();
        // Robolectric's setup() takes the activity through create, start and resume, so views can
        // be attached and dialogs shown on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        print("== start the plug-in");
        // Registers this class's loader and onPluginStart as the entry for the pair 7, 1, which
        // the starts below look up.
        Utils.registerPlugin(7, 1, getClass().getClassLoader(), new PluginInfo(getClass().getName(), "onPluginStart"));
        AdSlot slot = new AdSlot("slot-native", "app-example", 3000);
        slot.extra = "from-host";
        PluginInitializer initializer = new PluginInitializer();
        // Starts the same pair twice and then the unregistered pair 8, 1, printing the three
        // results side by side so the repeat and the unknown case can be compared with the first
        // start.
        print("  first start: " + initializer.startPlugin(7, 1, app, slot) + ", again: " + initializer.startPlugin(7, 1, app, slot)
                + ", unregistered: " + initializer.startPlugin(8, 1, app, new AdSlot("s", "a", 0)));

        print("== load native ads");
        // Returns once the list is non-empty; the steps below read indexes 0 to 3, so the served
        // native data must hold at least four ads.
        List<NativeAd2> ads = loadNative();
        for (NativeAd2 ad : ads) {
            print("  ad: " + ad.getTitle() + ", price " + ad.getPrice() + ", interaction " + ad.getInteractionType());
        }
        hits();

        print("== show a native ad, touch and click it (download confirm dialog, download, install)");
        NativeAdLoader.NativeAdImpl farm = (NativeAdLoader.NativeAdImpl) ads.get(0);
        // The host bridge's onDialogShow prints when the confirm dialog appears, which the await
        // on an AlertDialog below then relies on.
        farm.setInteractionListener(new NativeDialogHost(activity, farm, new InteractionEvent() {
            public void onDialogShow() { print("  host: confirm dialog shown"); }
            public void release() { }
        }));
        FrameLayout container = new FrameLayout(activity);
        Button button = new Button(activity);
        // A fixed 400 by 200 size keeps the touch points 20,30 and 22,31 inside the button.
        container.addView(button, new FrameLayout.LayoutParams(400, 200));
        activity.setContentView(container);
        farm.registerViewForInteraction(container, Collections.<View>singletonList(button), null);
        // Waits for exactly one show request, so the exposure report is in before the tap.
        await(() -> server.count("GET /track/show") == 1);
        long now = SystemClock.uptimeMillis();
        // A press at 20,30 and a release at 22,31 eighty milliseconds later make one tap; both
        // events share the same down time.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 30, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 22, 31, 0));
        // Waits for an AlertDialog specifically, since getLatestDialog could still hold some other
        // dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        print("  confirm dialog: " + (confirm != null ? "title " + shadowOf(confirm).getTitle() : "none"));
        // Accepting the dialog starts the download; the next await holds until the install_start
        // request arrives.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> server.count("GET /track/install_start") == 1);
        // getNextStartedActivity removes the oldest started intent from the queue, here the
        // installer intent.
        Intent install = shadowOf(app).getNextStartedActivity();
        print("  install intent: " + install.getType() + " " + install.getData().getLastPathSegment());
        // The launcher resolution for com.example.game is added before the PACKAGE_ADDED
        // broadcast, so a launch intent for that package can be resolved when the installed app is
        // opened.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, resolver("com.example.game"));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        await(() -> server.count("GET /track/opened") == 1);
        print("  opened app: " + shadowOf(app).getNextStartedActivity().getPackage());
        // Reports an auction loss with code 1, then waits for a single auction request.
        farm.reportAuctionLoss(1);
        await(() -> server.count("GET /track/auction") == 1);
        hits();

        print("== launch targets: click result with a deep link, then a mini program");
        NativeAdLoader.NativeAdImpl news = (NativeAdLoader.NativeAdImpl) ads.get(1);
        // peekNextStartedActivity leaves the intent in the queue, so the getNextStartedActivity on
        // the next line reads that same intent.
        news.interactionHandler.requestAd();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        print("  opened: " + shadowOf(app).getNextStartedActivity().getData());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(news.response.target.url));
        // Resolution for the deep link is added only after the click result has opened, so the
        // first started activity comes from the click and the second from launchTarget.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(link, resolver("com.example.news"));
        news.interactionHandler.launchTarget();
        print("  deep link opened: " + shadowOf(app).getNextStartedActivity().getData());
        // The app ID is set before the third ad is clicked; the await then needs both the mini and
        // dp_ok requests.
        Config.appId = "wx-example";
        NativeAdLoader.NativeAdImpl shop = (NativeAdLoader.NativeAdImpl) ads.get(2);
        shop.interactionHandler.requestAd();
        await(() -> server.count("GET /track/mini") == 1 && server.count("GET /track/dp_ok") == 1);
        hits();

        print("== report a click through AdClickListener");
        NativeAdLoader.NativeAdImpl tools = (NativeAdLoader.NativeAdImpl) ads.get(3);
        tools.setInteractionListener(new NativeDialogHost(activity, tools, new InteractionEvent() {
            public void onDialogShow() { }
            public void release() { print("  host bridge released"); }
        }));
        // The skip flag is on only around this one requestAd and is reset right after, so later
        // flows show the confirm dialog again.
        Config.skipConfirmDialog = true;
        tools.interactionHandler.requestAd();
        Config.skipConfirmDialog = false;
        // Calls onTouch directly with a 60 ms press and release at 5,5, without going through view
        // dispatch.
        tools.onTouch(button, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tools.onTouch(button, MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 5, 5, 0));
        AdInfo info = new AdInfo();
        info.adId = "ad-4";
        info.clickEnabled = true;
        info.session = tools.interactionHandler.adSession;
        // Registered under the same ID as info.adId, so a lookup of "ad-4" in AdCallbackRegistry
        // finds this callback.
        AdCallbackRegistry.register("ad-4", () -> print("  host: ad-4 clicked"));
        new AdClickListener(info).onClick(button);
        await(() -> server.count("GET /track/click4") == 1);
        hits();

        print("== interstitial");
        AdSlot interSlot = new AdSlot("slot-inter", "app-example", 3000);
        interSlot.slotCode = "interstitial";
        // A one-element array lets the anonymous listener hand the loaded ad back out, since only
        // effectively final locals can be captured.
        final InterstitialAd[] loaded = new InterstitialAd[1];
        new InterstitialLoader(activity, new InterstitialAdListener() {
            public void onInterstitialAdLoad(InterstitialAd ad) { print("  loaded"); loaded[0] = ad; }
            public void onAdClicked() { print("  clicked"); }
            public void onAdClosed() { print("  closed"); }
            public void onAdShow() { print("  shown"); }
            public void onError(int code, String message) { print("  error " + code + " " + message); }
        }).loadAd(interSlot);
        await(() -> loaded[0] != null);
        loaded[0].show(activity);
        // Taken as the latest dialog right after show, before any other dialog can open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        await(() -> server.count("GET /track/inter_show") == 1);
        ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Dismisses after clicking the first child of the dialog's content view; the click request
        // is awaited only after both.
        dialog.dismiss();
        await(() -> server.count("GET /track/inter_click") == 1);
        hits();

        print("== banner");
        // One callback object serves both banner loads below, so its prints come from either load.
        BannerAdCallback banner = new BannerAdCallback() {
            public void notifyLoaded(Object holder) { print("  banner loaded: " + ((BannerAdHolder) holder).getView().getClass().getSimpleName()); }
            public void notifyClick(View view) { print("  banner clicked"); }
            public void onAdShow() { print("  banner shown"); }
            public void onAdClose() { print("  banner closed"); }
            public void onError(int adType, int code, String message) { print("  banner error: type " + adType + ", code " + code); }
        };
        AdSlot bannerSlot = new AdSlot("slot-banner", "app-example", 3000);
        bannerSlot.slotKey = "banner-key";
        bannerSlot.adId = "hw-banner-1";
        new BannerAdHolder(activity, bannerSlot, banner).loadAd();
        // The same slot is reused with adId cleared, so the two loads differ only in that field;
        // the await then expects three report events in all.
        bannerSlot.adId = "";
        new BannerAdHolder(activity, bannerSlot, banner).loadAd();
        await(() -> server.count("POST /report/event") == 3);
        hits();

        print("== app config");
        // The request parameters carry only the app ID.
        Map<String, Object> params = new HashMap<>();
        params.put("appid", "app-example");
        // The print also reads Config.globalSwitch and Config.timestamp after the request returns.
        AppConfig config = new AppConfigParser(app, params).request();
        print("  enabled " + config.enabled + ", apps " + config.apps.size() + ", rules " + config.rules.size()
                + ", global switch " + Config.globalSwitch + ", timestamp " + Config.timestamp);
        hits();

        print("== device data and the download confirmation");
        // Permissions, the GPS location and the installed package are all set on the shadows
        // before DeviceInfoController reads them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.QUERY_ALL_PACKAGES);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.23);
        location.setLongitude(121.47);
        LocationManager locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(game);
        DeviceInfoController device = new DeviceInfoController();
        print("  location " + device.getLocation() + ", installed " + device.getInstalledPackages());
        new DownloadConfirmWrapper(new com.qq.e.comm.compliance.DownloadConfirmCallBack() {
            public void onConfirm() { print("  download confirmed"); }
            public void onCancel() { print("  download cancelled"); }
        }, () -> () -> print("  download dialog closed")).onConfirm();

        print("== hint banner");
        RelativeLayout frame = new RelativeLayout(activity);
        // Sets a 1000 by 2000 content frame and measures and lays it out by hand, so it has its
        // full size when the posted HintBannerTask runs.
        activity.setContentView(frame, new android.view.ViewGroup.LayoutParams(1000, 2000));
        frame.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 1000, 2000);
        frame.post(new HintBannerTask(frame, activity));
        // Waits for a view carrying this tag, then looks it up again by the same tag to read its
        // size.
        await(() -> frame.findViewWithTag("wapufaykkdfgceco") != null);
        View hint = frame.findViewWithTag("wapufaykkdfgceco");
        print("  hint banner " + hint.getLayoutParams().width + "x" + hint.getLayoutParams().height);

        print("== video");
        String video = url("/media/video.mp4");
        // Registers media info for the URL, so Robolectric's ShadowMediaPlayer accepts it as a
        // data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo());
        new VideoPreparer(new VideoHolder(app, video, new MediaPlayer())).prepare(null);
        // The cache file is expected under cacheDir/slot1, named by the MD5 text of the video URL.
        File cached = new File(app.getCacheDir(), "slot1/" + Md5Util.md5Text(video));
        await(cached::isFile);
        // md5("abc") is printed next to the file's hash as a fixed reference value.
        print("  cached as " + cached.getName() + ", md5 of the file " + Md5Util.md5File(cached) + ", md5(\"abc\") " + Md5Util.md5Text("abc"));
        hits();
    }

    /**
     * Builds a match whose activity is the package name plus ".Main", for example
     * com.example.game.Main.
     */
    private static ResolveInfo resolver(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    private List<NativeAd2> loadNative() throws Exception {
        AdSlot slot = new AdSlot("slot-native", "app-example", 3000);
        slot.slotCode = "native";
        final List<NativeAd2> ads = new ArrayList<>();
        // The download listener only prints; the ads come back through onNativeAdLoad below.
        new NativeAdLoader(app, slot, new AppDownloadListener() {
            public void onDownloadFinished(long totalBytes, String fileName, String appName) { print("  host: downloaded " + fileName); }
            public void onInstalled(String fileName, String packageName) { print("  host: installed " + packageName); }
        }, new NativeAdLoadListener() {
            public void onNativeAdLoad(List<NativeAd2> list) { ads.addAll(list); }
            public void onAdExposed(NativeAd2 ad) { print("  host: exposed " + ad.getTitle()); }
            public void onError(int code, String message) { print("  error " + code + " " + message); }
        }).loadAds();
        // Returns after the first onNativeAdLoad call, so only ads from that call are in the list.
        await(() -> !ads.isEmpty());
        return ads;
    }

    /** Copies example/data into the server's folder, with ${base} set to the report URL. */
    private void copyData() throws Exception {
        // A relative path, so the run must start from the project root.
        Path from = new File("example/data").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // Casting the stream's iterator method to Iterable allows a for-each loop, so
            // IOExceptions from readAllBytes propagate out of copyData.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                // The served path is the file's path under example/data with ".json" removed, for
                // example example/data/ads/native.json is served at /ads/native.
                serve("/" + from.relativize(file).toString().replace(".json", ""), text.replace("${base}", PluginStrings.REPORT_BASE_URL));
            }
        }
    }
}

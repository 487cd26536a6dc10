/*
 * Carries out an ad click. requestAd either hands the request URL and this launcher to a
 * background ReportTask (ad type 3) or calls launchTarget at once, and onResult rewrites click ids
 * into tracking URLs before launching. launchTarget tries, in order, a WeChat mini program, a deep
 * link, and then dispatch by type, which opens a landing page, shows a confirm dialog through the
 * host bridge, or opens an AdSession. prepareSession creates that session once and wires in a
 * WeakCallback, which reports download and install events through the shared reporter and forwards
 * them to listener. reporter, hostBridge and listener are read at launch time, so they must be set
 * before requestAd; while any is null, its step is skipped.
 */
package com.pelvavik.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvavik.fusionsdk.ads.nativ.NativeAd;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AdLauncher implements AdResultCallback, FailureCallback {

    /**
     * Request being launched; its url is overwritten by onResult before launchTarget runs.
     */
    public final AdData request;
    /**
     * Stays null when the constructor receives a null context.
     */
    public Context appContext;
    /**
     * Created lazily by prepareSession and reused afterwards, because prepareSession does nothing
     * once it is set.
     */
    public AdSession adSession;
    /**
     * Set to true only when prepareSession takes ownership of a new session.
     */
    public boolean launched = false;
    public ImpressionTracker reporter;
    public HostBridge hostBridge;
    /**
     * Target stored by dispatch for type 2, so that every path through the confirm dialog can open
     * it via openPending.
     */
    public String pendingUrl;
    /**
     * Passed to Signer.openLanding for types 1 and 4.
     */
    public final String sessionId;
    public NativeAdEventListener listener;

    public AdLauncher(Context context, AdData request) {
        // Concatenates the current millis with two random ints in 0..99; millis 123 with draws 7
        // and 45 gives "123745".
        this.sessionId = String.valueOf(System.currentTimeMillis()) + (int) (Math.random() * 100.0) + (int) (Math.random() * 100.0);
        if (context != null) {
            // Keeps the application context rather than the given one, so the launcher does not
            // hold an Activity.
            this.appContext = context.getApplicationContext();
        }
        this.request = request;
    }

    @Override
    public void onResult(AdResult result) {
        if (reporter != null) {
            for (TrackingUrlGroup track : reporter.adData.trackingGroups) {
                int t = track.event;
                // Only groups for events 3 to 6 are rewritten; these are the events WeakCallback
                // dispatches for download, file and install.
                if (t != 3 && t != 4 && t != 5 && t != 6) continue;
                ArrayList<String> replaced = new ArrayList<>();
                for (String u : track.urls) {
                    replaced.add(u.replace("#CLICK_ID#", result.clickId));
                }
                // Assigns a new list instead of editing the old one while iterating over it.
                track.urls = replaced;
            }
        }
        request.url = result.url;
        launchTarget();
    }

    public final void launchTarget() {
        // A valid mini program takes priority; the return below means a failed launch never falls
        // back to the deep link or dispatch.
        if (Utils.isValid(request.miniProgram)) {
            MiniProgramInfo mp = request.miniProgram;
            boolean ok;
            try {
                ok = false;
                if (Utils.isValid(mp)) {
                    String appId = Config.appId;
                    // Without a configured WeChat app id, ok stays false and a failure result is
                    // reported.
                    if (!TextUtils.isEmpty(appId)) {
                        String id = mp.userName;
                        String path = mp.path;
                        IWXAPI api = WXAPIFactory.createWXAPI(appContext, appId, false);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = id;
                        if (!TextUtils.isEmpty(path)) req.path = path;
                        // Success is only whether WeChat accepted the request, not whether the
                        // mini program opened.
                        ok = api.sendReq(req);
                    }
                }
            } catch (Throwable t) {
                // Any throwable from the WeChat SDK counts as a failed launch.
                ok = false;
            }
            if (ok) {
                // Event 41 is sent in both cases, with the macro filled as 1 for success or 0 for
                // failure.
                if (reporter != null) {
                    reporter.replaceMacro(41, "__CALL_UP_RESULT__", "1");
                    reporter.dispatchEvents(41);
                }
            } else if (reporter != null) {
                reporter.replaceMacro(41, "__CALL_UP_RESULT__", "0");
                reporter.dispatchEvents(41);
            }
            return;
        }

        if (hasDeepLink()) {
            final String url = request.target.url;
            // If the deep link cannot be resolved, the target's path and kind decide what to open
            // instead.
            if (Utils.canOpenDeepLink(this.appContext, url)) {
                if (reporter != null) {
                    reporter.dispatchEvents(20);
                }
                boolean opened = Utils.openDeepLink(this.appContext, url);
                if (reporter != null) {
                    if (opened) reporter.reportDpResult(); else reporter.reportDpFailure();
                    // beginTime is reset after the attempt whether the deep link opened or not.
                    reporter.beginTime = System.currentTimeMillis();
                }
            } else {
                int kind = request.target.kind;
                String path = request.target.path;
                // A non-empty path with kind 1 or 2 forces that dispatch type; kind 2 with path
                // "p" calls dispatch(2, "p") whatever adType is.
                if (path != null && path.length() > 0) {
                    if (kind == 1) {
                        dispatch(1, path);
                    } else if (kind == 2) {
                        dispatch(2, path);
                    } else {
                        dispatch(request.adType, path);
                    }
                } else {
                    // With no path, fall back to the request URL and the ad's own type.
                    dispatch(request.adType, request.url);
                }
            }
        } else {
            dispatch(request.adType, request.url);
        }
    }

    /**
     * True only when a launch target exists and its url is non-empty.
     */
    public final boolean hasDeepLink() {
        LaunchTarget target = request.target;
        if (target == null) return false;
        String deepLink = target.url;
        return deepLink != null && deepLink.length() > 0;
    }

    public void openPending() {
        // prepareSession is a no-op if a session already exists, so the existing one opens
        // pendingUrl.
        prepareSession(pendingUrl);
        if (adSession != null) adSession.open(pendingUrl);
    }

    @Override
    public void finalize() throws Throwable {
        try { this.adSession = null; } catch (Throwable t) { /* ignore */ }
        super.finalize();
    }

    public void setReporter(ImpressionTracker reporter) { this.reporter = reporter; }

    public void setListener(NativeAdEventListener listener) { this.listener = listener; }

    public void requestAd() {
        // Type 3 goes through a server round trip first; every other type launches at once.
        if (request.adType == 3) {
            if (reporter != null) {
                // Fills macros in the report params using device info, passing the current time
                // for all three timestamps, and stores the result back.
                String sealed = DeviceInfoProvider.replace(Signer.replaceMacros(reporter.adData.params, appContext), System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis());
                reporter.adData.params = sealed;
            }
            String endpoint = request.url;
            new ReportTask().executeOnExecutor(TaskExecutors.background, endpoint, this);
        } else {
            launchTarget();
        }
    }

    // Types 1 and 4 open the target directly; type 2 goes through the native confirm dialog or an ad session.
    public final void dispatch(int type, final String target) {
        // Any type other than 1, 2 or 4 is ignored and nothing opens.
        if (type == 4 || type == 1) {
            synchronized (LockHolder.get()) { }
            Signer.openLanding(appContext, sessionId, target);
        } else if (type == 2) {
            if (hostBridge != null) {
                pendingUrl = target;
                // The cast sits outside the try, so hostBridge must be a NativeDialogHost whenever
                // it is set.
                NativeDialogHost host = (NativeDialogHost) hostBridge;
                try {
                    Activity act = host.activity != null ? host.activity.get() : null;
                    NativeAd data = host.ad != null ? host.ad.get() : null;
                    // Skips the dialog when the activity or ad has been collected or the config
                    // disables confirmation.
                    if (act == null || data == null || Config.skipConfirmDialog) {
                        openPending();
                        return;
                    }
                    DialogCallback dlgCb = new DialogCallback(host, this);
                    DialogDismissCallback dismissCb = new DialogDismissCallback(host);
                    Dialog dialog = Signer.buildConfirmDialog(act, data, dlgCb, dismissCb);
                    // A null dialog from the builder means the target opens directly.
                    if (dialog != null) {
                        if (host.listener != null) {
                            host.listener.onDialogShow();
                        }
                        dialog.show();
                    } else {
                        openPending();
                    }
                } catch (Throwable t) {
                    // Any failure while building or showing the dialog still opens the target.
                    openPending();
                }
                return;
            }
            // Without a host bridge, type 2 opens in the ad session directly.
            prepareSession(target);
            if (adSession != null) adSession.open(target);
        }
    }

    /**
     * Creates a session only when none exists, and wires it only if no live owner is attached yet;
     * a session owned elsewhere is kept but not rewired, and launched stays false.
     */
    public final void prepareSession(final String url) {
        if (adSession == null) {
            adSession = AdSessionFactory.getInstance().create(appContext, url);
            if (adSession != null && request != null) {
                WeakReference<Object> ownerRef = adSession.owner;
                Object currentOwner = ownerRef != null ? ownerRef.get() : null;
                if (currentOwner == null) {
                    // Weak references keep the session from holding this launcher alive.
                    adSession.owner = new WeakReference<Object>(this);
                    adSession.callback = new WeakCallback(this);
                    adSession.extra = request.extra;
                    adSession.adId = request.adId;
                    adSession.slotId = request.slotId;
                    adSession.reporter = reporter;
                    adSession.hostBridge = hostBridge;
                    launched = true;
                }
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
    }

    /**
     * Relays session events to the launcher's reporter and listener through a weak reference; once
     * the launcher is collected, every event is dropped.
     */
    public static class WeakCallback implements NativeAdEventListener {
        public final WeakReference<AdLauncher> owner;

        public WeakCallback(AdLauncher launcher) {
            owner = new WeakReference<>(launcher);
        }

        public final AdLauncher getOwner() {
            return owner != null ? owner.get() : null;
        }

        @Override
        public void onDownloadStarted(String url) {
            AdLauncher self = getOwner();
            if (self == null) return;
            if (self.reporter != null) {
                self.reporter.beginTime = System.currentTimeMillis();
                // Brackets event 3 between the begin and end timestamps.
                self.reporter.dispatchEvents(3);
                self.reporter.endTime = System.currentTimeMillis();
            }
            NativeAdEventListener cb = self.listener;
            if (cb != null) cb.onDownloadStarted(url);
        }

        @Override
        public void onFileDownloaded(String landingUrl, Uri landingUri) {
            AdLauncher self = getOwner();
            if (self == null) return;
            if (self.reporter != null) {
                self.reporter.beginTime = System.currentTimeMillis();
                self.reporter.endTime = System.currentTimeMillis();
                // Both timestamps are set before events 4 and 5 are sent, unlike the other
                // callbacks.
                self.reporter.dispatchEvents(4);
                self.reporter.dispatchEvents(5);
            }
            NativeAdEventListener cb = self.listener;
            if (cb != null) cb.onFileDownloaded(landingUrl, landingUri);
        }

        @Override
        public void onAppInstalled(String url) {
            // After reporting the install, tries the deep link and falls back to opening the
            // installed URL; the listener is told last, after these attempts.
            AdLauncher self = getOwner();
            if (self == null) return;
            if (self.reporter != null) {
                self.reporter.beginTime = System.currentTimeMillis();
                self.reporter.dispatchEvents(6);
                self.reporter.endTime = System.currentTimeMillis();
            }
            if (self.request != null) {
                if (self.hasDeepLink()) {
                    String deeplink = self.request.target.url;
                    if (self.reporter != null) {
                        self.reporter.dispatchEvents(20);
                    }
                    if (Utils.openDeepLink(self.appContext, deeplink)) {
                        if (self.reporter != null) {
                            self.reporter.beginTime = System.currentTimeMillis();
                            self.reporter.reportClose();
                            self.reporter.reportDpResult();
                        }
                    } else {
                        // A failed deep link still reports a close when the fallback opens, and
                        // always reports the deep link failure.
                        if (Utils.openTarget(self.appContext, url) && self.reporter != null) {
                            self.reporter.beginTime = System.currentTimeMillis();
                            self.reporter.reportClose();
                        }
                        if (self.reporter != null) {
                            self.reporter.reportDpFailure();
                        }
                    }
                } else if (Utils.openTarget(self.appContext, url) && self.reporter != null) {
                    self.reporter.beginTime = System.currentTimeMillis();
                    self.reporter.reportClose();
                }
            }
            NativeAdEventListener cb = self.listener;
            if (cb != null) cb.onAppInstalled(url);
            synchronized (LockHolder.get()) { }
        }
    }
}

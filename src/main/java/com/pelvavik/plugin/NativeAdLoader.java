package com.pelvavik.plugin;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.pelvavik.fusionsdk.ads.nativ.NativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NativeAdLoader implements ReportListener {

    public final AdSlot adSlot;
    public final NativeAdLoadListener loadListener;
    public final AppDownloadListener downloadListener;
    public final AdRequester requester;
    public final Context appContext;

    public NativeAdLoader(Context context, AdSlot adSlot, AppDownloadListener downloadListener, NativeAdLoadListener nativeAdLoadListener) {
        this.adSlot = adSlot;
        // The application context is kept, so the loader does not hold on to an Activity.
        this.appContext = context.getApplicationContext();
        this.downloadListener = downloadListener;
        this.requester = new AdRequester(appContext, adSlot.getSlotId(), adSlot.getAppId(), adSlot.getTimeout());
        this.loadListener = nativeAdLoadListener;
    }

    public void loadAds() {
        // Results come back through onAdsLoaded or onLoadFailed, since this loader is the
        // listener.
        ReportClient.postReport(requester, adSlot.slotCode, this);
    }

    @Override
    public void onAdsLoaded(List<AdData> adDataList) {
        // An empty result is still delivered, as an empty list.
        ArrayList<NativeAd2> nativeAdList = new ArrayList<>();

        for (AdData adData : adDataList) {
            NativeAdImpl adImpl = new NativeAdImpl(adData);
            nativeAdList.add(adImpl);
        }

        if (loadListener != null) {
            loadListener.onNativeAdLoad(nativeAdList);
        }
    }

    @Override
    public void onLoadFailed(int errorCode, String errorMessage) {
        if (loadListener != null) {
            loadListener.onError(errorCode, errorMessage);
        }
    }

    public class NativeAdImpl extends BaseAd implements NativeAd2, ViewLifeCycleListener, NativeAdEventListener {
        public final AdData response;
        public final ImpressionTracker tracker;
        public final StringSanitizer sanitizer;
        public final AdLauncher interactionHandler;
        public long packageSize;

        public NativeAdImpl(AdData adData) {
            this.response = adData;
            this.tracker = new ImpressionTracker(adData);
            this.sanitizer = new StringSanitizer();
            this.interactionHandler = new AdLauncher(appContext, adData);
            this.interactionHandler.setReporter(tracker);
            this.interactionHandler.setListener(this);

            try {
                String textPkgSize = adData.getPackageSize();
                if (!TextUtils.isEmpty(textPkgSize)) {
                    // packageSize stays 0 when the text is empty or not a valid long.
                    packageSize = Long.parseLong(textPkgSize);
                }
            } catch (Exception ex) {
            }
        }

        @Override
        public int getAdType() {
            return 0;
        }

        @Override
        public int getCreativeType() {
            return response.creativeType;
        }

        @Override
        public void setInteractionListener(InteractionEvent interactionEvent) {
            if (this.interactionHandler != null) {
                this.interactionHandler.hostBridge = interactionEvent;
            }
        }

        @Override
        public long getAppPackageSize() {
            return packageSize;
        }

        @Override
        public int getDownloadStatus() {
            return -1;
        }

        @Override
        public int getInteractionType() {
            if (response != null) {
                try {
                    // Any value other than 2 maps to 1; 0 is returned only when there is no
                    // response.
                    if (response.interactionType != 2) {
                        return 1;
                    }
                    return 2;
                } catch (Exception ex) {
                }
            }
            return 0;
        }

        @Override
        public void reportAuctionLoss(int priceLevel) {
            // 竞价失败时以高于自身出价的随机价格作为胜出价上报
            int winPrice = (int) (response.price + 1000 + Math.random() * 1000.0);
            HashMap<String, String> macros = new HashMap<>();
            macros.put("__WIN_PRICE__", String.valueOf(winPrice));
            // Level 1 is reported as "1"; every other level is reported as "2".
            if (priceLevel == 1) {
                macros.put("__AUCTION_LOSS__", "1");
            } else {
                macros.put("__AUCTION_LOSS__", "2");
            }
            tracker.replaceMacros(40, macros);
            tracker.dispatchEvents(40);
        }

        @Override
        public void reportWinPrice(long winPrice, long lossPrice) {
            tracker.replaceMacro(40, "__WIN_PRICE__", String.valueOf(winPrice));
            tracker.dispatchEvents(40);
        }

        @Override
        public int getInteractionMode() {
            return 1;
        }

        public NativeAd.UnionType getUnionType() {
            return NativeAd.UnionType.ADX;
        }

        @Override
        public double getPrice() {
            return response.price;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams params) {
            LifecycleProbeView probeView = null;

            // Only direct children are searched, and an existing probe is reused, so registering
            // again does not stack probes.
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof LifecycleProbeView) {
                    probeView = (LifecycleProbeView) child;
                    break;
                }
            }

            if (probeView == null) {
                probeView = new LifecycleProbeView(container.getContext());
                container.addView(probeView);
            }

            if (adSlot != null) {
                try {
                    // A failure here leaves the previous viewRect unchanged.
                    adSlot.viewRect = Utils.getVisibleRect(container);
                } catch (Exception ex) {
                }
            }
            probeView.setViewLifeCycleListener(this);

            if (clickViews != null && !clickViews.isEmpty()) {
                for (View view : clickViews) {
                    // The touch listener goes on with the click listener, both pointing at this
                    // ad.
                    view.setOnTouchListener(this);
                    view.setOnClickListener(this);
                }
            }
        }

        public final void reportAdExposure(View view) {
            // Begin and end are both set to the time of exposure.
            tracker.beginTime = System.currentTimeMillis();
            tracker.endTime = System.currentTimeMillis();
            // Stays empty when the view has no parent or the parent is not a View.
            Rect adBounds = new Rect();
            if (view != null && view.getParent() != null) {
                ViewParent parent = view.getParent();
                if (parent instanceof View) {
                    ((View) parent).getGlobalVisibleRect(adBounds);
                }
            }
            tracker.reportClickArea(1, adBounds);
            tracker.reportShow();

            if (loadListener != null) {
                loadListener.onAdExposed(this);
            }
        }

        public void destroy() {
        }

        public void resume() {
        }

        @Override
        public String getDesc() {
            return response.desc;
        }

        @Override
        public String getTitle() {
            return response.title;
        }

        @Override
        public int getHeight() {
            return response.height;
        }

        @Override
        public int getWidth() {
            return response.width;
        }

        @Override
        public String getImageUrl() {
            if (response.imageUrls != null && !response.imageUrls.isEmpty()) {
                return response.imageUrls.get(0);
            }
            return null;
        }

        @Override
        public String getIconUrl() {
            if (response.iconUrls != null && !response.iconUrls.isEmpty()) {
                return response.iconUrls.get(0);
            }
            return null;
        }

        @Override
        public String getPrivacyUrl() {
            return response.privacyUrl;
        }

        @Override
        public String getPermissionsInfo() {
            return response.permissionsInfo;
        }

        @Override
        public String getAppName() {
            return response.appName;
        }

        @Override
        public String getDeveloperName() {
            return response.developerName;
        }

        @Override
        public String getAppVersion() {
            return response.appVersion;
        }

        @Override
        public List<String> getImageUrls() {
            return response.imageUrls;
        }

        @Override
        public String getVideoUrl() {
            return response.video != null ? response.video.url : null;
        }

        @Override
        public String getHtmlSnippet() {
            return response.htmlSnippet;
        }

        @Override
        public void onAppInstalled(String packageName) {
            if (downloadListener != null) {
                downloadListener.onInstalled(null, packageName);
            }
        }

        @Override
        public void onFileDownloaded(String fileName, Uri fileUri) {
            if (downloadListener != null) {
                // Only the file name is passed on; the URI is not.
                downloadListener.onDownloadFinished(0L, fileName, null);
            }
        }

        @Override
        public void onDownloadStarted(String infoUrl) {
        }

        /**
         * Records the down and up time and point in the tracker's AdContext; the click goes on.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (tracker.adContext == null) {
                tracker.setAdContext(new AdContext());
            }
            Point point = new Point((int) event.getX(), (int) event.getY());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                tracker.adContext.downTime = System.currentTimeMillis();
                tracker.adContext.downPoint = point;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                tracker.adContext.upTime = System.currentTimeMillis();
                tracker.adContext.upPoint = point;
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            tracker.reportClick();
            interactionHandler.requestAd();
        }
    }
}

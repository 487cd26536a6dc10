/*
 * Loads native ads through NativeAdLoader, with itself as the listener, and keeps the first one.
 * It later shows that ad in a Dialog holding its title and an image view. Load results set the
 * inherited state and error code, then call notifyReady, after failures as well as successes.
 * showAd reads nativeAd directly, so it must follow a successful load.
 */
package com.pelvavik.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * 插屏广告：从广告服务加载一条原生广告，并在对话框中展示
 */
public class InterstitialAdapter extends InterstitialAdImpl implements NativeAdLoadListener {
    public final int adContext;
    public NativeAdLoader.NativeAdImpl nativeAd;
    public Dialog dialog;

    public InterstitialAdapter(Activity activity, InterstitialListener listener, int adContext) {
        // A null slot goes to the base, so loadAd hands NativeAdLoader a null adSlot.
        super(activity, null, listener);
        this.adContext = adContext;
    }

    @Override
    public void loadAd() {
        new NativeAdLoader(context, adSlot, null, this).loadAds();
    }

    @Override
    public void onNativeAdLoad(List<NativeAd2> ads) {
        // An empty list is sent down the same error path as a load failure, with code -1.
        if (ads.isEmpty()) {
            onError(-1, "no ad");
            return;
        }
        // Only the first ad is kept. The cast expects the loader to return its own NativeAdImpl.
        nativeAd = (NativeAdLoader.NativeAdImpl) ads.get(0);
        state = STATE_READY;
        notifyReady();
    }

    @Override
    public void onError(int code, String message) {
        // State and error code are set before any listener runs, so callbacks already see the
        // error.
        state = STATE_ERROR;
        errorCode = code;
        commonListener.onError(code, message);
        notifyReady();
    }

    @Override
    public void onAdExposed(NativeAd2 ad) {
        listener.onAdShow();
    }

    @Override
    public void showAd(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(nativeAd.getTitle());
        layout.addView(title);
        ImageView image = new ImageView(activity);
        image.setContentDescription(nativeAd.getImageUrl());
        layout.addView(image);

        dialog = new Dialog(activity);
        dialog.setContentView(layout);
        // Any dismissal of the dialog reports the ad as closed to the host.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdClosed();
            }
        });
        // The whole layout is registered as the only click view, with no layout params.
        nativeAd.registerViewForInteraction(layout, Collections.<View>singletonList(layout), null);
        // The ad's own click handling runs first, then the host hears of the click.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAd.onClick(v);
                listener.onAdClicked();
            }
        });
        dialog.show();
    }
}

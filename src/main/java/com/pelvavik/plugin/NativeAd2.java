/*
 * Extends the SDK NativeAd with the plugin's own getters for creative, size, price and media,
 * along with bidding reports and view registration.
 */
package com.pelvavik.plugin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelvavik.fusionsdk.ads.nativ.NativeAd;

import java.util.List;

/**
 * 插件原生广告
 */
public interface NativeAd2 extends NativeAd {
    int getAdType();

    int getCreativeType();

    void setInteractionListener(InteractionEvent interactionEvent);

    long getAppPackageSize();

    int getDownloadStatus();

    int getInteractionType();

    void reportAuctionLoss(int priceLevel);

    /**
     * Takes both the winning price and the loss price in one report.
     */
    void reportWinPrice(long winPrice, long lossPrice);

    int getInteractionMode();

    double getPrice();

    /**
     * InterstitialAdapter passes the container itself as the only click view, with null params.
     */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams params);

    String getDesc();

    String getTitle();

    int getHeight();

    int getWidth();

    String getImageUrl();

    String getIconUrl();

    List<String> getImageUrls();

    String getVideoUrl();

    String getHtmlSnippet();
}

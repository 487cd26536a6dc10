/*
 * A load listener that also receives CommonListener errors. InterstitialAdapter treats an empty
 * list as an error.
 */
package com.pelvavik.plugin;

import com.pelvavik.fusionsdk.ads.CommonListener;

import java.util.List;

/**
 * 原生广告加载监听
 */
public interface NativeAdLoadListener extends CommonListener {
    void onNativeAdLoad(List<NativeAd2> ads);

    void onAdExposed(NativeAd2 ad);
}

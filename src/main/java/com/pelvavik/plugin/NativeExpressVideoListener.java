package com.pelvavik.plugin;

import android.view.View;

import com.pelvavik.fusionsdk.ads.CommonListener;
import com.pelvavik.fusionsdk.ads.video.NativeExpressVideoAd;

import java.util.List;

/**
 * 原生模板视频列表监听事件
 */
public interface NativeExpressVideoListener extends CommonListener {
    /**
     * 数据加载完成
     */
    void onAdsLoaded(NativeAdLoader loader, List<NativeExpressVideoAd> ads);

    /**
     * 广告数据加载完成
     */
    void onAdLoad(NativeExpressVideoAd ad);

    /**
     * 广告曝光
     */
    void onAdExposed(NativeExpressVideoAd expressVideoAd);

    /**
     * 广告点击
     */
    void onAdClicked(NativeExpressVideoAd expressVideoAd);

    /**
     * 广告关闭
     */
    void onAdClosed(NativeExpressVideoAd expressVideoAd);

    /**
     * 视频开始播放
     */
    void onVideoStart(NativeExpressVideoAd expressVideoAd);

    /**
     * 视频暂停
     */
    void onVideoPause(NativeExpressVideoAd expressVideoAd);

    /**
     * 视频继续播放
     */
    void onVideoResume(NativeExpressVideoAd expressVideoAd);

    /**
     * 视频播放完成
     */
    void onVideoComplete(NativeExpressVideoAd expressVideoAd);

    /**
     * 视频播放错误
     */
    void onVideoError(NativeExpressVideoAd expressVideoAd);

    /**
     * 渲染成功
     *
     * @param child 渲染wrapper
     */
    void onRenderSuccess(NativeExpressVideoAd expressVideoAd, View child);

    /**
     * 视频播放进度
     */
    void onVideoProgress(NativeExpressVideoAd expressVideoAd, long current, long total);

    /**
     * 渲染失败
     */
    void onRenderFail(NativeExpressVideoAd expressVideoAd, int code, String message);

}

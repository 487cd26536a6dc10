/*
 * Sets up a VideoHolder's MediaPlayer for asynchronous playback. prepare clears pending handler
 * work, then looks up a cached file for owner.url in cache slot 1, keyed by the URL's MD5. It
 * plays that file when it exists and is non-empty. Otherwise it streams the URL while a background
 * DownloadTask caches it into slot 1. It then attaches the holder's surface and listeners and
 * calls prepareAsync, so readiness is signalled through the holder's onPreparedListener.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.SparseArray;

import java.io.File;

/**
 * 视频准备
 */
public class VideoPreparer implements VideoPreparerBase<File> {
    public final VideoHolder owner;

    public VideoPreparer(VideoHolder holder) {
        owner = holder;
    }

    /**
     * Does nothing once the holder is released. The file argument is unused, since the source
     * comes from owner.url. A setup exception goes to the error listener as MEDIA_ERROR_UNKNOWN.
     */
    @Override
    public void prepare(File file) {
        //移除所有待处理的回调和消息
        owner.handler.removeCallbacksAndMessages(null);

        if (!owner.released) {
            try {
                File cached = null;
                Context context = owner.context;
                String url = owner.url;
                CacheSlot.Entry entry;
                try {
                    CacheManager.initialize(context, 1);
                    SparseArray<CacheSlot> caches = CacheManager.caches;
                    // If caches is null or has no slot 1, the chained call throws
                    // NullPointerException. The inner catch swallows it, so playback falls back to
                    // streaming.
                    entry = (caches != null ? caches.get(1) : null).getEntry(Md5Util.md5Text(url));
                    if (entry != null) {
                        // Only the entry's first file is used as the video source.
                        cached = entry.files[0];
                    }
                } catch (Exception ignored) {
                }

                // An empty or deleted cached file is treated like a cache miss.
                if (cached != null && cached.exists() && cached.length() > 0) {
                    owner.player.setDataSource(cached.getAbsolutePath());
                } else {
                    //先播放网络地址
                    owner.player.setDataSource(owner.url);
                    //后台缓存
                    new DownloadTask().executeOnExecutor(TaskExecutors.background, owner.context, 1, owner.url);
                }

                owner.player.setSurface(owner.surface);
                owner.player.setOnCompletionListener(owner.onCompletionListener);
                owner.player.setOnErrorListener(owner.onErrorListener);
                // Listeners are attached before prepareAsync, so the prepared and error callbacks
                // cannot fire before they exist.
                owner.player.setOnPreparedListener(owner.onPreparedListener);
                //保持屏幕不灭
                owner.player.setScreenOnWhilePlaying(true);

                //异步准备
                owner.player.prepareAsync();
            } catch (Exception e) {
                if (owner.onErrorListener != null) {
                    // A setup failure such as setDataSource throwing is reported with extra code
                    // 0.
                    owner.onErrorListener.onError(owner.player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        }

    }
}

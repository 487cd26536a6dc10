/*
 * Bundles the state one video playback needs: the context, source URL and MediaPlayer fixed at
 * construction, plus a mutable surface, a released flag and three player listeners, with a handler
 * bound to the main looper.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

/**
 * 视频播放所需的播放器、画面与监听
 */
public class VideoHolder {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Context context;
    public final String url;
    public final MediaPlayer player;
    public Surface surface;
    public boolean released;
    public MediaPlayer.OnCompletionListener onCompletionListener;
    public MediaPlayer.OnErrorListener onErrorListener;
    public MediaPlayer.OnPreparedListener onPreparedListener;

    public VideoHolder(Context context, String url, MediaPlayer player) {
        this.context = context;
        this.url = url;
        this.player = player;
    }
}

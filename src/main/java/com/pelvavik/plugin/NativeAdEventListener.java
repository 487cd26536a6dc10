/*
 * Callbacks for a download session, each keyed by info URL, file name and URI, or package name.
 */
package com.pelvavik.plugin;

import android.net.Uri;

/**
 * 下载会话事件：开始下载、下载完成、安装完成
 */
public interface NativeAdEventListener {
    void onDownloadStarted(String infoUrl);

    void onFileDownloaded(String fileName, Uri fileUri);

    void onAppInstalled(String packageName);
}

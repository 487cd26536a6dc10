/*
 * Host callbacks for a finished download and an installed package.
 */
package com.pelvavik.plugin;

/**
 * 应用下载监听
 */
public interface AppDownloadListener {
    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String packageName);
}

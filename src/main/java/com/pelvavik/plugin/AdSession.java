/*
 * Runs one app download for an ad. open reports the start and downloads the URL on the background
 * executor into cache slot 2; installDownloaded then reports the file, listens for the package
 * being added and starts the system installer. The receiver is registered before the installer
 * intent, so an install that finishes quickly is still seen, and it unregisters itself on the
 * first matching package. The callback is checked for null before each report.
 */
package com.pelvavik.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 应用下载会话：下载安装包、拉起安装，并在安装完成后回调
 */
public class AdSession {
    /**
     * 下载文件存放的缓存槽
     */
    public static final int DOWNLOAD_SLOT = 2;

    public final Context context;
    public WeakReference<Object> owner;
    public NativeAdEventListener callback;
    public ImpressionTracker reporter;
    public HostBridge hostBridge;
    public String extra;
    public String adId;
    public String slotId;

    public AdSession(Context context) {
        this.context = context;
    }

    /**
     * Downloads the file in the background, then starts its install and waits for the package.
     */
    public void open(final String url) {
        if (callback != null) {
            callback.onDownloadStarted(url);
        }
        // A null file from the task skips the install step without reporting to the callback.
        new DownloadTask() {
            @Override
            public void onPostExecute(File file) {
                if (file != null) {
                    installDownloaded(file);
                }
            }
        }.executeOnExecutor(TaskExecutors.background, context, DOWNLOAD_SLOT, url);
    }

    public void installDownloaded(File file) {
        Uri uri = Uri.fromFile(file);
        if (callback != null) {
            callback.onFileDownloaded(file.getName(), uri);
        }
        // Reads the package name from the downloaded file; this gives null for a file that is not
        // a readable APK, such as a truncated download.
        PackageInfo archive = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        final String expected = archive != null ? archive.packageName : null;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // getSchemeSpecificPart turns "package:com.example.game" into "com.example.game".
                String packageName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
                // Without a readable archive, the first package added is taken as this one.
                if (expected != null && !expected.equals(packageName)) {
                    return;
                }
                // Unregistering before the callback means onAppInstalled fires only once for this
                // session.
                context.unregisterReceiver(this);
                if (callback != null) {
                    callback.onAppInstalled(packageName);
                }
            }
        }, filter);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open the file URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }
}

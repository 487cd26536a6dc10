package com.pelvavik.plugin;

import android.content.Context;

/**
 * App-wide settings that the host fills.
 */
public class Config {
    public static Context context;
    /**
     * 微信开放平台AppId
     */
    public static String appId;
    public static boolean skipConfirmDialog;
    public static boolean globalSwitch;
    public static long timestamp;
    public static InstalledApps packageManager = new InstalledApps();

    public static Context getContext() {
        return context;
    }

    public static void setTimestamp(long value) {
        timestamp = value;
    }

    /**
     * The download confirmation is skipped under the same setting as the confirm dialog.
     */
    public static boolean isDownloadDialogDisabled() {
        return skipConfirmDialog;
    }
}

/*
 * Handles both buttons of the download confirm dialog and opens the launcher's pending target only
 * for the positive one.
 */
package com.pelvavik.plugin;

import android.content.DialogInterface;

/**
 * 下载确认框按钮：确认后打开待下载地址
 */
public class DialogCallback implements DialogInterface.OnClickListener {
    public final NativeDialogHost host;
    public final AdLauncher launcher;

    public DialogCallback(NativeDialogHost host, AdLauncher launcher) {
        this.host = host;
        this.launcher = launcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative button does nothing here, and the dismiss listener set alongside this one
        // releases the host.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            launcher.openPending();
        }
    }
}

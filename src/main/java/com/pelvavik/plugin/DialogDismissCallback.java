/*
 * Releases the NativeDialogHost whenever the confirm dialog is dismissed, whichever way it was
 * closed.
 */
package com.pelvavik.plugin;

import android.content.DialogInterface;

/**
 * 下载确认框关闭时释放宿主引用
 */
public class DialogDismissCallback implements DialogInterface.OnDismissListener {
    public final NativeDialogHost host;

    public DialogDismissCallback(NativeDialogHost host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        host.release();
    }
}

/*
 * Wraps an ad SDK's DownloadConfirmCallBack. Confirming or cancelling the download dialog first
 * goes to the wrapped callback, then tells a NativeAd dialog callback that the dialog closed. That
 * close notice goes out only when a dialog callback was supplied and Config had not disabled the
 * download dialog when the wrapper was built.
 */
package com.pelvavik.plugin;

import com.pelvavik.fusionsdk.ads.nativ.NativeAd;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;

public class DownloadConfirmWrapper implements DownloadConfirmCallBack {
    public final DownloadConfirmCallBack delegate;
    public boolean dialogDisabled = false;
    public NativeAd.DownloadDialogCallBack dialogCallback;

    /**
     * With this constructor dialogCallback stays null, so only the delegate is ever notified.
     */
    public DownloadConfirmWrapper(DownloadConfirmCallBack delegate) {
        this.delegate = delegate;
    }

    public DownloadConfirmWrapper(DownloadConfirmCallBack delegate, DialogCallbackSource callbackSource) {
        this.delegate = delegate;
        // Read once here; later changes to the Config setting do not affect an existing wrapper.
        dialogDisabled = Config.isDownloadDialogDisabled();

        if (callbackSource != null) {
            dialogCallback = callbackSource.getDialogCallback();
        }
    }

    @Override
    public void onCancel() {
        if (delegate != null) {
            delegate.onCancel();
        }

        if (dialogCallback != null && !dialogDisabled) {
            dialogCallback.onDownloadDialogClose();
        }

    }

    @Override
    public void onConfirm() {
        if (delegate != null) {
            delegate.onConfirm();
        }

        if (dialogCallback != null && !dialogDisabled) {
            dialogCallback.onDownloadDialogClose();
        }
    }

}

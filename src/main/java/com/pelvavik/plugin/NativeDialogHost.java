/*
 * Holds the dialog's Activity and ad weakly, so the dialog does not keep them alive, and forwards
 * show and release events to an optional host listener.
 */
package com.pelvavik.plugin;

import android.app.Activity;

import com.pelvavik.fusionsdk.ads.nativ.NativeAd;

import java.lang.ref.WeakReference;

/**
 * Holds the Activity and ad that a download confirm dialog is shown for, and the host's listener.
 */
public class NativeDialogHost implements InteractionEvent {
    public WeakReference<Activity> activity;
    public WeakReference<NativeAd> ad;
    public InteractionEvent listener;

    public NativeDialogHost(Activity activity, NativeAd ad, InteractionEvent listener) {
        this.activity = new WeakReference<>(activity);
        this.ad = new WeakReference<>(ad);
        this.listener = listener;
    }

    @Override
    public void onDialogShow() {
        // A null listener is allowed, and both forwarders skip it.
        if (listener != null) {
            listener.onDialogShow();
        }
    }

    @Override
    public void release() {
        // After release both fields are null, not just emptied references, so any later read must
        // check the field itself for null.
        activity = null;
        ad = null;
        if (listener != null) {
            listener.release();
        }
    }
}

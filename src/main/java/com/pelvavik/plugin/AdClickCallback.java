/*
 * Callback that AdCallbackRegistry stores against each ad ID.
 */
package com.pelvavik.plugin;

public interface AdClickCallback {
    void onAdClicked();
}

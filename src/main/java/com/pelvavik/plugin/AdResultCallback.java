/*
 * Single-method callback through which an AdResult is delivered.
 */
package com.pelvavik.plugin;

public interface AdResultCallback {
    void onResult(AdResult result);
}

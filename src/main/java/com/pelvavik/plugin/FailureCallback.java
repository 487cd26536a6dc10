/*
 * Receives the nonzero result code and message when a click result fetch fails.
 */
package com.pelvavik.plugin;

public interface FailureCallback {
    void onFailure(int code, String msg);
}

/*
 * Process-wide map from ad ID to click callback; registering an ID again replaces its callback,
 * and find returns null for an unknown ID.
 */
package com.pelvavik.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * 按广告ID登记的点击回调
 */
public class AdCallbackRegistry {
    private static final Map<String, AdClickCallback> callbacks = new HashMap<>();

    public static synchronized void register(String adId, AdClickCallback callback) {
        callbacks.put(adId, callback);
    }

    public static synchronized AdClickCallback find(String adId) {
        return callbacks.get(adId);
    }
}

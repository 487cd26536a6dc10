/*
 * Marker interface that adds nothing beyond BaseAdListener's callbacks.
 */
package com.pelvavik.plugin;

public interface AdEventCallback extends BaseAdListener {
}

package com.pelvavik.plugin;

/**
 * Listener of a LifecycleProbeView's lifecycle; it declares no methods.
 */
public interface ViewLifeCycleListener {
}

package com.pelvavik.plugin;

/**
 * A link to the host that is let go once the interaction is over.
 */
public interface HostBridge {
    void release();
}

package com.pelvavik.plugin;

/**
 * Empty marker interface that declares no methods.
 */
public interface Marker {
}

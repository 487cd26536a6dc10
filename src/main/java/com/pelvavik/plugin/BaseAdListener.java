/*
 * Empty marker interface with no methods to implement.
 */
package com.pelvavik.plugin;

public interface BaseAdListener {
}

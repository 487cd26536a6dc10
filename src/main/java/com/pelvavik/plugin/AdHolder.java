/*
 * Base for one ad load; AdLoaderBase sets the slot before calling loadAd.
 */
package com.pelvavik.plugin;

/**
 * 一次广告加载的持有者
 */
public abstract class AdHolder {
    public AdSlot adSlot;

    public abstract void loadAd();
}

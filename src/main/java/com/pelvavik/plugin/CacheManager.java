/*
 * Creates each numbered cache slot once. The first initialize for a slot makes the directory
 * cacheDir/slot<N>, for example slot2, and records it; later calls for that slot change nothing.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.util.SparseArray;

import java.io.File;

/**
 * 缓存槽管理：每个槽是缓存目录下的一个子目录
 */
public class CacheManager {
    public static final SparseArray<CacheSlot> caches = new SparseArray<>();

    public static synchronized void initialize(Context context, int slot) {
        if (caches.get(slot) == null) {
            File dir = new File(context.getCacheDir(), "slot" + slot);
            dir.mkdirs();
            caches.put(slot, new CacheSlot(dir));
        }
    }
}

package com.pelvavik.plugin;

import java.io.File;

public class CacheSlot {
    public final File dir;

    public CacheSlot(File dir) {
        this.dir = dir;
    }

    /**
     * The entry for a key, or null when no file is stored under it.
     */
    public Entry getEntry(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        Entry entry = new Entry();
        entry.files = new File[]{file};
        return entry;
    }

    public static class Entry {
        public File[] files;
    }
}

/*
 * A single static monitor object that every caller of get shares for synchronized blocks.
 */
package com.pelvavik.plugin;

/**
 * 全局共享锁
 */
public class LockHolder {
    private static final Object LOCK = new Object();

    public static Object get() {
        return LOCK;
    }
}

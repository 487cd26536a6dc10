/*
 * Plain holder passed to AdResultCallback.onResult.
 */
package com.pelvavik.plugin;

/**
 * 点击结果：真实落地地址与点击ID
 */
public class AdResult {
    public String url;
    public String clickId;
}

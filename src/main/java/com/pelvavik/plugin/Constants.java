/*
 * Keeps the banner hint text in a mutable static field that callers may replace.
 */
package com.pelvavik.plugin;

public class Constants {
    /**
     * 提示条文案
     */
    public static String bannerHintText = "点击查看详情";
}

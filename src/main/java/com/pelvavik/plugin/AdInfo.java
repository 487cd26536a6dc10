/*
 * Record the host fills: ad ID, click flags and the download session.
 */
package com.pelvavik.plugin;

/**
 * 宿主登记的广告：ID、点击开关与其下载会话
 */
public class AdInfo {
    public String adId;
    public boolean clickEnabled;
    public boolean clickPending;
    public AdSession session;
}

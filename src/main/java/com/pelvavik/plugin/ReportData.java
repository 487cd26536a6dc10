/*
 * Mutable carrier for one report, with every field public. Unset fields keep Java defaults: null,
 * 0 or 0.0.
 */
package com.pelvavik.plugin;

/**
 * 上报数据，ReportClient以JSON发送
 */
public class ReportData {
    public String appId;
    /**
     * ReportEvent.report overwrites this before sending, so a value set earlier is lost.
     */
    public int eventType;
    public String deviceId;
    public String userId;
    public String osVersion;
    public int netType;
    public String brand;
    public String model;
    public String params;
    public String channel;
    public String sdkVersion;
    public String language;
    public int screenWidth;
    public String tracks;
    public int position;
    public int retryCount;
    public String adUnit;
    public String creativeId;
    public String placement;
    public String pageId;
    public String source;
    public String ext;
    public int adWidth;
    public int adHeight;
    public int adCount;
    /**
     * Together with longitude, matches the [latitude, longitude] order of
     * DeviceInfoProvider.readLocation.
     */
    public double latitude;
    public double longitude;
    public String city;
    public String province;
    public String country;
    public String ip;
    public String ua;
    public String referrer;
    public String orderId;
    public int bidType;
    public double price;
    public double cost;
    public long timestamp;
    public String requestId;
    public int duration;
    /**
     * Utils.dispatchEvent sets this from its loadCount argument just before reporting.
     */
    public int loadCount;
    public String pid;
    public int loadType;
    public int errorCode;
}

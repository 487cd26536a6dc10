/*
 * Slot description the host builds. ID, app ID and timeout are fixed at construction; the other
 * fields are set afterwards and may stay null or false.
 */
package com.pelvavik.plugin;

import android.graphics.Rect;

/**
 * 广告位信息，由宿主填写
 */
public class AdSlot {
    public final String slotId;
    public final String appId;
    public final int timeout;
    public String slotCode;
    public String slotKey;
    public String adId;
    public String extra;
    public boolean initialized;
    public Rect viewRect;

    public AdSlot(String slotId, String appId, int timeout) {
        this.slotId = slotId;
        this.appId = appId;
        this.timeout = timeout;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAppId() {
        return appId;
    }

    public int getTimeout() {
        return timeout;
    }
}

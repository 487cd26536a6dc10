/*
 * Builds request data for the slot key with Config.appId and a zero timeout, then dispatches it as
 * a request event.
 */
package com.pelvavik.plugin;

import android.content.Context;

/**
 * 上报广告请求
 */
public class AdReporter {
    public static void reportRequest(Context context, String slotKey) {
        ReportData data = new AdRequester(context, slotKey, Config.appId, 0);
        Utils.dispatchEvent(PluginStrings.EVENT_REQUEST, 1, true, new ReportEvent(), new Object[]{data, context});
    }
}

package com.pelvavik.plugin;

import java.util.List;

/**
 * Posts one event's ReportData to the ad server; the answer is not used.
 */
public class ReportEvent implements ReportListener {

    public void report(int eventType, ReportData data) {
        data.eventType = eventType;
        ReportClient.postReport(data, PluginStrings.EVENT_PATH, this);
    }

    @Override
    public void onAdsLoaded(List<AdData> adDataList) {
    }

    @Override
    public void onLoadFailed(int errorCode, String errorMessage) {
    }
}

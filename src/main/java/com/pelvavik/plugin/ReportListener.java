/*
 * ReportEvent implements both callbacks as no-ops, so event reports ignore the outcome.
 */
package com.pelvavik.plugin;

import java.util.List;

/**
 * ReportClient的结果回调
 */
public interface ReportListener {
    void onAdsLoaded(List<AdData> adDataList);

    void onLoadFailed(int errorCode, String errorMessage);
}

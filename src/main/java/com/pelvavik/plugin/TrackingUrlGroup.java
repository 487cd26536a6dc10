/*
 * ReportTask requests every URL in urls with GET and ignores each failure.
 */
package com.pelvavik.plugin;

import java.util.List;

/**
 * 某一事件的上报地址
 */
public class TrackingUrlGroup {
    public int event;
    public List<String> urls;
}

/*
 * Fills macros in one ad's tracking URLs, which are grouped by event code, and sends each matching
 * group through a ReportTask on a background executor. Each report method first writes its event's
 * macro values into adData.trackingGroups via replaceMacros or replaceMacro, then calls
 * dispatchEvents. For mode-1 ads dispatchEvents substitutes further local values before starting
 * one task per matching group. URL lists are replaced in place, so every substitution is permanent
 * and later passes see filled values. The codes come from the callers: 1 in reportShow, 2 in
 * reportClick, 7 in reportClose, 22 and 21 in the two DP reports.
 */
package com.pelvavik.plugin;

import android.graphics.Rect;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 广告数据上报
 */
public class ImpressionTracker {
    /**
     * 已上报标记：0x01 曝光，0x02 点击
     */
    public int reportFlags = 0;

    /**
     * Supplies the price and mode and holds the tracking groups that every method here reads and
     * rewrites.
     */
    public final AdData adData;

    /**
     * 开始时间戳（毫秒）
     */
    public long beginTime;

    /**
     * 结束时间戳（毫秒）
     */
    public long endTime;

    /**
     * 点击区域位置
     */
    public Rect clickArea;

    /**
     * 宏替换所用的上下文
     */
    public AdContext adContext;
    /**
     * 客户端IP
     */
    public final String clientIp;
    /**
     * 创建时刻，UNIX时间戳，精确到毫秒
     */
    public final long responseTime;
    /**
     * 竞胜价格
     */
    public final long winPrice;

    public ImpressionTracker(AdData adData) {
        this.adData = adData;
        // Price, client IP and creation time are captured once, so every URL this tracker fills
        // carries the same three values.
        winPrice = adData.getPrice();
        clientIp = NetworkUtil.getClientIp(Config.getContext());
        responseTime = System.currentTimeMillis();
    }

    public void setAdContext(AdContext context) {
        this.adContext = context;
    }

    /**
     * 上报点击事件
     */
    public void reportClick() {
        // The bit is set before any work, so repeat calls return at once; for example flags 0x01
        // become 0x03 after the first click.
        if ((reportFlags & 0x02) == 0) {
            reportFlags |= 0x02;
            //替换宏
            Map<String, String> map = new HashMap<>();
            // Only positive times are written. For example beginTime 5500 gives __TS__ "5500" and
            // __SECONDS__ "5". dispatchEvents skips its current-time pass for event 2, so click
            // URLs keep these values.
            if (beginTime > 0) {
                map.put("__TS__", String.valueOf(beginTime));
                map.put("__SECONDS__", String.valueOf(beginTime / 1000));
            }
            if (endTime > 0) {
                map.put("__END_TS__", String.valueOf(endTime));
                map.put("__END_SECONDS__", String.valueOf(endTime / 1000));
            }
            map.put("__CLICKAREA__", "1");

            // When clickArea is null or empty this call returns without touching the URLs.
            reportClickArea(2, clickArea);
            replaceMacros(2, map);
            dispatchEvents(2);
        }
    }

    /**
     * 上报DP结果
     */
    public void reportDpResult() {
        Map<String, String> map = new HashMap<>();
        // The deep-link success report always writes these two fixed values into event 22 URLs and
        // can be sent any number of times.
        map.put("__DP_RESULT__", "1");
        map.put("__DP_REASON__", "2");
        replaceMacros(22, map);
        dispatchEvents(22);
    }

    /**
     * 上报DP失败结果
     */
    public void reportDpFailure() {
        // Unlike reportDpResult, only the result macro is set, to "0", in event 21 URLs.
        replaceMacro(21, "__DP_RESULT__", "0");
        dispatchEvents(21);
    }

    /**
     * 上报曝光事件
     */
    public void reportShow() {
        if ((reportFlags & 0x01) == 0) {
            reportFlags |= 0x01;
            // The show report writes no macros itself; only the substitutions in dispatchEvents
            // apply.
            dispatchEvents(1);
        }
    }

    /**
     * 上报点击区域事件
     */
    public void reportClickArea(int type, Rect area) {
        /*
         * 广告点击热区信息<br/>
         * <p>
         * 热区左上坐标：__AD_LT_X__ 、__AD_LT_Y__ ， <br/>
         * 热区右下坐标：__AD_RB_X__ 、__AD_RB_Y__。<br/>
         * </p>
         */

        if (area == null || area.isEmpty()) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        // __WIN_PRICE__ is filled only through this method, so URLs of events never passed here
        // keep the raw macro.
        map.put("__WIN_PRICE__", String.valueOf(winPrice));

        int left = -999, top = -999, right = -999, bottom = -999;
        //有效的区域
        if (!area.isEmpty()) {
            left = area.left;
            top = area.top;
            right = area.right;
            bottom = area.bottom;

            //保存点击区域
            if (clickArea == null || clickArea.isEmpty()) {
                // Reached only while no usable area is stored, so the first non-empty area is
                // kept. Copying with set keeps later changes to the caller's Rect out of it.
                clickArea = new Rect();
                clickArea.set(area);
            }
        }

        // For example an area of (10, 20, 110, 70) gives __AD_LT_X__ 10, __AD_LT_Y__ 20,
        // __AD_RB_X__ 110 and __AD_RB_Y__ 70.
        map.put("__AD_LT_X__", String.valueOf(left));
        map.put("__AD_LT_Y__", String.valueOf(top));
        map.put("__AD_RB_X__", String.valueOf(right));
        map.put("__AD_RB_Y__", String.valueOf(bottom));

        replaceMacros(type, map);
    }

    /**
     * 上报关闭事件
     */
    public void reportClose() {
        // There is no flag for close, so each call sends the event 7 URLs again.
        dispatchEvents(7);
    }

    /**
     * 派发事件
     */
    public final void dispatchEvents(int... events) {
        // Only mode-1 ads get this local substitution pass; other modes are sent with only what
        // the report methods already filled.
        if (adData.mode == 1) {
            //mode为1时先在本地替换上报地址中的宏
            List<TrackingUrlGroup> groups = adData.trackingGroups;
            if (groups != null) {
                for (TrackingUrlGroup group : groups) {
                    for (int event : events) {
                        if (group.event == event) {
                            List<String> urls = new ArrayList<>();
                            for (String x : group.urls) {
                                String url = x;
                                if (adContext != null) {
                                    // Context macros are replaced first, then the time-based ones
                                    // using now, beginTime and endTime.
                                    url = DeviceInfoProvider.replace(x, adContext);
                                }
                                url = DeviceInfoProvider.replace(url, System.currentTimeMillis(), beginTime, endTime);

                                try {
                                    // With no client IP the __IP__ macro is left in the URL as is.
                                    if (!TextUtils.isEmpty(clientIp)) {
                                        url = url.replace("__IP__", clientIp);
                                    }
                                    url = url.replace("__RESPONSE_TIME__", String.valueOf(responseTime));

                                    //经纬度
                                    String lng = null, lat = null;
                                    if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat)) {
                                        url = url.replace("__LONGITUDE__", lng).replace("__LATITUDE__", lat);
                                    } else {
                                        url = url.replace("__LONGITUDE__", "-999")
                                                .replace("__LATITUDE__", "-999");
                                    }

                                    // Non-click events take the dispatch time. For example now =
                                    // 1234567 ms gives __TIME__ and __SECONDS__ "1234" and __TS__
                                    // "1234567".
                                    if (event != 2) {
                                        long current = System.currentTimeMillis();
                                        url = url.replace("__TIME__", String.valueOf(current / 1000))
                                                .replace("__TS__", String.valueOf(current))
                                                .replace("__SECONDS__", String.valueOf(current / 1000));
                                    }

                                    //设置准备时间和曝光时间
                                    if (event == 1) {
                                        // The two reads of the clock are separate, so ready and
                                        // show time can differ by a millisecond.
                                        url = url.replace("__READY_TIME__", String.valueOf(System.currentTimeMillis()))
                                                .replace("__SHOW_TIME__", String.valueOf(System.currentTimeMillis()));
                                    }

                                    //上报坐标(左上右下)
                                    if (event == 2) {
                                        AdContext ctx = adContext;
                                        if (ctx != null) {
                                            // Click URLs also get the touch down and up points
                                            // recorded in the context.
                                            url = DeviceInfoProvider.replace(url, ctx.downPoint, ctx.upPoint, beginTime, endTime);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }

                                // If a replace throws, the partly filled URL is still kept and
                                // sent.
                                urls.add(url);
                            }
                            // Writing back means a second dispatch of the same event reuses the
                            // already filled URLs.
                            group.urls = urls;
                        }
                    }
                }
            }
        }

        //事件上报
        List<TrackingUrlGroup> groups = adData.trackingGroups;
        if (groups != null) {
            for (TrackingUrlGroup group : groups) {
                for (int event : events) {
                    if (group.event == event) {
                        // One task per group whose event is among the arguments; passing the same
                        // code twice sends that group twice.
                        new ReportTask().executeOnExecutor(TaskExecutors.background, group);
                    }
                }
            }
        }
    }

    /**
     * 替换指定事件上报地址中的多个宏
     */
    public final void replaceMacros(int event, Map<String, String> macros) {
        List<TrackingUrlGroup> groups = adData.trackingGroups;
        // An empty macro map or missing tracking groups leave URLs untouched.
        if (macros.size() > 0 && groups != null) {
            for (TrackingUrlGroup group : groups) {
                // Null groups and groups for other events are skipped.
                if (group == null || group.event != event) {
                    continue;
                }

                List<String> trackingUrls = group.urls;
                List<String> updatedUrls = new ArrayList<>();
                if (trackingUrls != null && trackingUrls.size() > 0) {
                    Iterator<String> iterator = trackingUrls.iterator();
                    String trackingUrl;
                    while (iterator.hasNext()) {
                        trackingUrl = iterator.next();

                        if (trackingUrl != null) {
                            for (String key : macros.keySet()) {
                                // Null keys and values are skipped. Keys are applied in HashMap
                                // order, which matters only if one value contains another key.
                                if (key != null && macros.get(key) != null) {
                                    String value = macros.get(key);
                                    if (trackingUrl.contains(key)) {
                                        trackingUrl = trackingUrl.replace(key, value);
                                    }
                                }
                            }
                        }

                        updatedUrls.add(trackingUrl);
                    }
                }

                // A group whose URL list was null or empty ends up with a new empty list.
                group.urls = updatedUrls;
            }
        }
    }

    /**
     * 替换指定事件上报地址中的单个宏
     */
    public final void replaceMacro(int event, String macro, String value) {
        List<TrackingUrlGroup> groups = adData.trackingGroups;
        // A null value or missing tracking groups leave all URLs unchanged.
        if (value != null && groups != null) {
            for (TrackingUrlGroup group : groups) {
                if (group == null || group.event != event) {
                    continue;
                }

                List<String> trackingUrls = group.urls;
                List<String> updatedUrls = new ArrayList<>();
                if (trackingUrls != null && trackingUrls.size() > 0) {
                    Iterator<String> iterator = trackingUrls.iterator();
                    while (iterator.hasNext()) {
                        String trackingUrl = iterator.next();

                        if (trackingUrl != null && trackingUrl.contains(macro)) {
                            trackingUrl = trackingUrl.replace(macro, value);
                        }

                        updatedUrls.add(trackingUrl);
                    }
                }

                // As in replaceMacros, a group with no URLs is left with an empty list.
                group.urls = updatedUrls;
            }
        }

    }

}

/*
 * Builds a JSON report from ReportData, POSTs it on the background executor and delivers the
 * parsed ad list to a ReportListener on the main thread. Results travel as a four-slot array of
 * callback, payload, code and message, built by wrapListResult; parseAdResult and wrapAdResult use
 * the same layout for a single AdResult. Code 0 means success; a non-200 status, a failed parse or
 * an exception produces the HTTP status or a 1000xx code instead.
 */
package com.pelvavik.plugin;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportClient {

    public static final String baseUrl = PluginStrings.REPORT_BASE_URL;

    public static void postReport(ReportData data, String pathSuffix, ReportListener listener) {
        // Base URL, report path and suffix joined with one slash, as base + path + "/" + suffix.
        String url = baseUrl + PluginStrings.REPORT_PATH + "/" + pathSuffix;
        JSONObject json = new JSONObject();
        // A failing put is swallowed, and the JSON built so far is still sent.
        try {
            Utils.put(json, PluginStrings.KEY_APP_ID, data.appId);
            Utils.put(json, PluginStrings.KEY_EVENT_TYPE, data.eventType);
            Utils.put(json, PluginStrings.KEY_DEVICE_ID, data.deviceId);
            Utils.put(json, PluginStrings.KEY_USER_ID, data.userId);
            Utils.put(json, PluginStrings.KEY_OS_VERSION, data.osVersion);
            Utils.put(json, PluginStrings.KEY_NET_TYPE, data.netType);
            Utils.put(json, PluginStrings.KEY_BRAND, data.brand);
            Utils.put(json, PluginStrings.KEY_MODEL, data.model);
            Utils.put(json, PluginStrings.KEY_PARAMS, data.params);
            Utils.put(json, PluginStrings.KEY_CHANNEL, data.channel);
            Utils.put(json, PluginStrings.KEY_SDK_VERSION, data.sdkVersion);
            Utils.put(json, PluginStrings.KEY_LANGUAGE, data.language);
            Utils.put(json, PluginStrings.KEY_SCREEN_WIDTH, data.screenWidth);
            Utils.put(json, PluginStrings.KEY_TRACKS, data.tracks);
            Utils.put(json, PluginStrings.KEY_POSITION, data.position);
            Utils.put(json, PluginStrings.KEY_RETRY_COUNT, data.retryCount);
            Utils.put(json, PluginStrings.KEY_AD_UNIT, data.adUnit);
            Utils.put(json, PluginStrings.KEY_CREATIVE_ID, data.creativeId);
            Utils.put(json, PluginStrings.KEY_PLACEMENT, data.placement);
            Utils.put(json, PluginStrings.KEY_PAGE_ID, data.pageId);
            Utils.put(json, PluginStrings.KEY_SOURCE, data.source);
            Utils.put(json, PluginStrings.KEY_EXT, data.ext);
            Utils.put(json, PluginStrings.KEY_AD_WIDTH, data.adWidth);
            Utils.put(json, PluginStrings.KEY_AD_HEIGHT, data.adHeight);
            Utils.put(json, PluginStrings.KEY_AD_COUNT, data.adCount);
            Utils.put(json, PluginStrings.KEY_LATITUDE, data.latitude);
            Utils.put(json, PluginStrings.KEY_LONGITUDE, data.longitude);
            Utils.put(json, PluginStrings.KEY_CITY, data.city);
            Utils.put(json, PluginStrings.KEY_PROVINCE, data.province);
            Utils.put(json, PluginStrings.KEY_COUNTRY, data.country);
            Utils.put(json, PluginStrings.KEY_IP, data.ip);
            Utils.put(json, PluginStrings.KEY_UA, data.ua);
            Utils.put(json, PluginStrings.KEY_REFERRER, data.referrer);
            Utils.put(json, PluginStrings.KEY_ORDER_ID, data.orderId);
            Utils.put(json, PluginStrings.KEY_BID_TYPE, data.bidType);
            Utils.put(json, PluginStrings.KEY_PRICE, data.price);
            Utils.put(json, PluginStrings.KEY_COST, data.cost);
            Utils.put(json, PluginStrings.KEY_TIMESTAMP, data.timestamp);
            Utils.put(json, PluginStrings.KEY_REQUEST_ID, data.requestId);
            Utils.put(json, PluginStrings.KEY_DURATION, data.duration);
            Utils.put(json, PluginStrings.KEY_LOAD_COUNT, data.loadCount);
            Utils.put(json, PluginStrings.KEY_PID, data.pid);
            Utils.put(json, PluginStrings.KEY_LOAD_TYPE, data.loadType);
            Utils.put(json, PluginStrings.KEY_ERROR_CODE, data.errorCode);
        } catch (Exception ignored) {
            // swallow
        }
        String jsonBody = json.toString();
        // onPostExecute runs on the main thread, so the listener is called there.
        new AsyncTask<Object, Void, Object[]>() {
            @Override
            public Object[] doInBackground(Object[] params) {
                String postUrl = (String) params[0];
                String payload = (String) params[1];
                ReportListener cb = (ReportListener) params[2];
                HttpCall req = null;
                HttpCall response = null;
                try {
                    req = HttpCall.post(postUrl, true).prepare().applyOption(TaskExecutors.httpOption);
                    req.getConnection().setRequestProperty("Content-Type", "application/json");
                    req.jsonContent = true;
                    req.getConnection().setRequestProperty("Accept", "application/json");
                    // Redirects are not followed, so a 3xx answer is reported with its status as
                    // the error code.
                    req.getConnection().setInstanceFollowRedirects(false);
                    response = req.send(payload);
                    int httpCode = response.code();
                    if (httpCode == 200) {
                        String respBody = response.body();
                        return parseListResult(cb, respBody);
                    } else {
                        return wrapListResult(cb, null, httpCode, "http error");
                    }
                } catch (Exception e) {
                    // Transport or parse exceptions become code 100004 with the exception message.
                    return wrapListResult(cb, null, 100004, e.getMessage());
                } finally {
                    // req is null if creating the call threw, and then nothing is disconnected.
                    if (req != null) {
                        req.getConnection().disconnect();
                    }
                }
            }

            @Override
            public void onPostExecute(Object[] result) {
                ReportListener cb = (ReportListener) result[0];
                int code = (Integer) result[2];
                // Only code 0 carries a list; every other code, including an HTTP status, goes to
                // onLoadFailed.
                if (code == 0) {
                    List<AdData> ads = (List<AdData>) result[1];
                    cb.onAdsLoaded(ads);
                } else {
                    String msg = (String) result[3];
                    cb.onLoadFailed(code, msg);
                }
            }
        }.executeOnExecutor(TaskExecutors.background, url, jsonBody, listener);
    }

    public static Object[] wrapListResult(ReportListener cb, List<AdData> ads, int code, String msg) {
        // Slot order must match the reads in onPostExecute: callback, list, code, message.
        return new Object[] { cb, ads, code, msg };
    }

    public static Object[] parseListResult(ReportListener cb, String body) {
        try {
            JSONObject obj = new JSONObject(body);
            // A missing code defaults to -1, so such a body counts as a failure.
            int code = obj.optInt(PluginStrings.KEY_CODE, -1);
            String msg = obj.optString(PluginStrings.KEY_MESSAGE);
            if (code != 0) {
                return wrapListResult(cb, null, code, msg);
            }
            JSONArray arr = obj.optJSONArray(PluginStrings.KEY_LIST);
            // A missing list gives 100001; an empty array gives an empty list with code 0, and
            // non-object entries are skipped.
            if (arr != null) {
                List<AdData> list = new ArrayList<>();
                int len = arr.length();
                for (int i = 0; i < len; i++) {
                    JSONObject item = arr.optJSONObject(i);
                    if (item != null) {
                        list.add(AdData.fromJson(item));
                    }
                }
                return wrapListResult(cb, list, 0, msg);
            }
            return wrapListResult(cb, null, 100001, msg);
        } catch (Exception e) {
            // Malformed JSON yields 100003.
            return wrapListResult(cb, null, 100003, e.getMessage());
        }
    }

    public static Object[] wrapAdResult(AdResultCallback cb, AdResult result, int code, String msg) {
        return new Object[] { cb, result, code, msg };
    }

    /**
     * Parses a click result: ret missing or 0 with a data object gives success, a non-zero ret
     * gives code 1, no data gives 2, and a parse error gives 3.
     */
    public static Object[] parseAdResult(AdResultCallback cb, String body) {
        try {
            JSONObject obj = new JSONObject(body);
            int ret = obj.optInt("ret");
            if (ret != 0) {
                return wrapAdResult(cb, null, 1, "1");
            }
            JSONObject data = obj.optJSONObject("data");
            if (data != null) {
                AdResult result = new AdResult();
                // Missing url or click id fields become null rather than empty strings.
                result.url = data.optString(PluginStrings.KEY_URL, null);
                result.clickId = data.optString(PluginStrings.KEY_CLICK_ID, null);
                return wrapAdResult(cb, result, 0, "success");
            }
            return wrapAdResult(cb, null, 2, "data is null");
        } catch (Exception e) {
            return wrapAdResult(cb, null, 3, e.getMessage());
        }
    }
}

/*
 * Holds one ad as the server sends it and builds it from JSON in a single pass. fromJson reads
 * flat keys into fields, nested objects into MiniProgramInfo, LaunchTarget and Video only when
 * they are present, and arrays into string lists through strings(). Tracking entries become
 * TrackingUrlGroup items, each an event number with its URLs.
 */
package com.pelvavik.plugin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端下发的单条广告
 */
public class AdData {
    public String adId;
    public String slotId;
    public int adType;
    public String url;
    public String extra;
    public MiniProgramInfo miniProgram;
    public LaunchTarget target;
    public int creativeType;
    public int interactionType;
    public double price;
    public String title;
    public String desc;
    public String appName;
    public String developerName;
    public String appVersion;
    public String privacyUrl;
    public String permissionsInfo;
    public int width;
    public int height;
    public List<String> imageUrls;
    public List<String> iconUrls;
    public String packageSize;
    public Video video;
    public String htmlSnippet;
    public int mode;
    public List<TrackingUrlGroup> trackingGroups;
    public String params;

    public static class Video {
        public String url;
    }

    /**
     * The cast drops the fraction toward zero: a price of 12.9 gives 12 and -0.5 gives 0.
     */
    public long getPrice() {
        return (long) price;
    }

    public String getPackageSize() {
        return packageSize;
    }

    /**
     * Missing keys leave their fields at the defaults; the tracking list is never null.
     */
    public static AdData fromJson(JSONObject json) {
        AdData ad = new AdData();
        // The null fallback keeps absent string keys null rather than empty.
        ad.adId = json.optString("adid", null);
        ad.slotId = json.optString("slotid", null);
        // optInt with no fallback gives 0 when the key is absent or not a number.
        ad.adType = json.optInt("adtype");
        ad.url = json.optString("url", null);
        ad.extra = json.optString("extra", null);
        // Nested objects are built only when present, so miniProgram, target and video may stay
        // null.
        JSONObject mp = json.optJSONObject("miniprogram");
        if (mp != null) {
            ad.miniProgram = new MiniProgramInfo();
            ad.miniProgram.userName = mp.optString("username", null);
            ad.miniProgram.path = mp.optString("path", null);
        }
        JSONObject target = json.optJSONObject("target");
        if (target != null) {
            ad.target = new LaunchTarget();
            ad.target.url = target.optString("url", null);
            ad.target.kind = target.optInt("kind");
            ad.target.path = target.optString("path", null);
        }
        ad.creativeType = json.optInt("creativetype");
        ad.interactionType = json.optInt("interactiontype");
        // An absent or non-numeric price becomes 0.
        ad.price = json.optDouble("price", 0);
        ad.title = json.optString("title", null);
        ad.desc = json.optString("desc", null);
        ad.appName = json.optString("appname", null);
        ad.developerName = json.optString("developer", null);
        ad.appVersion = json.optString("version", null);
        ad.privacyUrl = json.optString("privacy", null);
        ad.permissionsInfo = json.optString("permissions", null);
        ad.width = json.optInt("width");
        ad.height = json.optInt("height");
        // strings() returns an empty list for an absent array, so imageUrls and iconUrls are never
        // null.
        ad.imageUrls = strings(json.optJSONArray("images"));
        ad.iconUrls = strings(json.optJSONArray("icons"));
        ad.packageSize = json.optString("packagesize", null);
        JSONObject video = json.optJSONObject("video");
        if (video != null) {
            ad.video = new Video();
            ad.video.url = video.optString("url", null);
        }
        ad.htmlSnippet = json.optString("html", null);
        ad.mode = json.optInt("mode");
        ad.params = json.optString("params", null);
        // Created before the loop, so an absent "tracks" key leaves an empty list.
        ad.trackingGroups = new ArrayList<>();
        JSONArray tracks = json.optJSONArray("tracks");
        // The null check in the loop condition ends the loop at once when "tracks" is absent.
        for (int i = 0; tracks != null && i < tracks.length(); i++) {
            JSONObject item = tracks.optJSONObject(i);
            // Items that are not objects are skipped: a tracks array of one object and one string
            // gives one group.
            if (item != null) {
                TrackingUrlGroup group = new TrackingUrlGroup();
                group.event = item.optInt("event");
                group.urls = strings(item.optJSONArray("urls"));
                ad.trackingGroups.add(group);
            }
        }
        return ad;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // Items that are not strings are turned into text, so a number 5 becomes "5".
            list.add(array.optString(i));
        }
        return list;
    }
}

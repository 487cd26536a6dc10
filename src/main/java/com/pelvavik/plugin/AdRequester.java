/*
 * Fills ReportData for one ad request from the arguments and from the device: Android ID, build
 * values, locale, screen width, package name, client IP and active network type. Each instance
 * gets a fresh random UUID and the current time, so two requests built for the same slot still
 * differ.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;

/**
 * 广告请求数据，由设备与广告位信息填充
 */
public class AdRequester extends ReportData {

    public AdRequester(Context context, String slotId, String appId, int timeout) {
        this.appId = appId;
        this.adUnit = slotId;
        this.duration = timeout;
        // Each request built here asks for one ad.
        this.adCount = 1;
        this.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.osVersion = Build.VERSION.RELEASE;
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        this.language = Locale.getDefault().getLanguage();
        this.country = Locale.getDefault().getCountry();
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.pid = context.getPackageName();
        this.ip = NetworkUtil.getClientIp(context);
        this.timestamp = System.currentTimeMillis();
        this.requestId = UUID.randomUUID().toString();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled the same way as having no active network.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // -1 when there is no active network, otherwise ConnectivityManager's network type.
        this.netType = info != null ? info.getType() : -1;
    }
}

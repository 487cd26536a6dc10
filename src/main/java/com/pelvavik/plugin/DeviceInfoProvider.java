/*
 * Tells whether the app holds the permissions behind location, phone state, Wi-Fi state and the
 * package list, and reads the matching device values. Failed reads come back as null or an empty
 * array. The permission checks use the shared Config.context, while the readers take a Context
 * argument and do no permission check of their own. The replace overloads fill touch, time and
 * coordinate macros into tracking URLs and chain together: the coordinate form fills its own
 * macros, then hands off to the time form with the current clock time as the event time.
 */
package com.pelvavik.plugin;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device data behind permission gates, and the macros filled into tracking URLs.
 */
public class DeviceInfoProvider {

    /**
     * Either fine or coarse location is enough to count as allowed.
     */
    public static boolean isLocationAllowed() {
        return granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean isPhoneStateAllowed() {
        return granted(Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean isMacAllowed() {
        return granted(Manifest.permission.ACCESS_WIFI_STATE);
    }

    public static boolean isPackageListAllowed() {
        return granted(Manifest.permission.QUERY_ALL_PACKAGES);
    }

    /**
     * Answers false until Config.context is set, so every check fails before initialization.
     */
    private static boolean granted(String permission) {
        Context context = Config.context;
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * [latitude, longitude] of the last known location, or an empty array.
     */
    public static double[] readLocation(Context context) {
        // Walks only the enabled providers and returns the first one that has a last known fix.
        // Any exception, such as a missing permission, ends in an empty array rather than null.
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return new double[]{location.getLatitude(), location.getLongitude()};
                }
            }
        } catch (Exception ignored) {
        }
        return new double[0];
    }

    public static String readImei(Context context) {
        try {
            // Null when the service call throws, for example without the phone-state permission.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
        } catch (Exception e) {
            return null;
        }
    }

    public static String readMacAddress(Context context) {
        try {
            // Null when the service call or the connection lookup throws.
            return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The OAID that the device's identifier service keeps in the global settings.
     */
    public static String readOaid(Context context) {
        try {
            // Reads the pps_oaid entry of the global settings; absent entries and failures both
            // give null.
            return Settings.Global.getString(context.getContentResolver(), "pps_oaid");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 替换触摸时间宏
     */
    public static String replace(String url, AdContext context) {
        // A null URL passes through as null, before context is read.
        if (url == null) {
            return null;
        }
        // For example, "d=__DOWN_TIME__&u=__UP_TIME__" with downTime 100 and upTime 250 becomes
        // "d=100&u=250".
        return url.replace("__DOWN_TIME__", String.valueOf(context.downTime))
                .replace("__UP_TIME__", String.valueOf(context.upTime));
    }

    /**
     * 替换时间宏：事件、开始与结束时间（毫秒）
     */
    public static String replace(String url, long eventTime, long beginTime, long endTime) {
        if (url == null) {
            return null;
        }
        // Every occurrence of each macro is replaced; for example, "__START_TIME__-__END_TIME__"
        // with 5 and 9 gives "5-9".
        return url.replace("__EVENT_TIME__", String.valueOf(eventTime))
                .replace("__START_TIME__", String.valueOf(beginTime))
                .replace("__END_TIME__", String.valueOf(endTime));
    }

    /**
     * 替换按下与抬起坐标，缺失的点为 -999；时间宏同上
     */
    public static String replace(String url, Point down, Point up, long beginTime, long endTime) {
        if (url == null) {
            return null;
        }
        // A missing point fills both of its macros with -999. For example, down (10, 20) and a
        // null up give __DOWN_X__=10, __DOWN_Y__=20 and __UP_X__=__UP_Y__=-999.
        url = url.replace("__DOWN_X__", String.valueOf(down != null ? down.x : -999))
                .replace("__DOWN_Y__", String.valueOf(down != null ? down.y : -999))
                .replace("__UP_X__", String.valueOf(up != null ? up.x : -999))
                .replace("__UP_Y__", String.valueOf(up != null ? up.y : -999));
        // The event time is taken from the clock at the moment the URL is filled, not passed in.
        return replace(url, System.currentTimeMillis(), beginTime, endTime);
    }
}

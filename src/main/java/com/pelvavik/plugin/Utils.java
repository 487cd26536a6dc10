/*
 * Keeps a registry of loaded plugins keyed by identity and version, and calls a static method on a
 * plugin class by name and argument count. It also sends report events and opens deep links or
 * installed apps. The registry map is guarded by its own monitor, so registration and lookup may
 * run on different threads. The openers catch every exception and answer false, so callers branch
 * on the boolean.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class Utils {
    /**
     * 已加载插件：键为 identity:version，值为 [ClassLoader, PluginInfo]
     */
    private static final Map<String, Object[]> plugins = new HashMap<>();

    /**
     * Called by the host once it has loaded a plugin.
     */
    public static void registerPlugin(int identity, int version, ClassLoader classLoader, PluginInfo info) {
        synchronized (plugins) {
            // Registering the same identity and version again replaces the earlier entry; for
            // example, identity 7 and version 3 share the key 7:3.
            plugins.put(identity + ":" + version, new Object[]{classLoader, info});
        }
    }

    /**
     * Returns [ClassLoader, PluginInfo], or null when the plugin was never registered.
     */
    public static Object[] loadPlugin(int identity, int version) {
        synchronized (plugins) {
            return plugins.get(identity + ":" + version);
        }
    }

    /**
     * Calls the static method of that name and argument count on the class loaded by classLoader.
     */
    public static Object invokeMethod(ClassLoader classLoader, String className, String methodName, Object[] args)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // The true flag initializes the class through the plugin's own loader, so its static
        // initializers run before the call.
        Class<?> clazz = Class.forName(className, true, classLoader);
        // Only declared methods are searched, not inherited ones. Overloads are told apart by
        // parameter count alone, so among overloads with the same count the first found wins, in
        // an order reflection does not fix.
        for (Method method : clazz.getDeclaredMethods()) {
            if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterTypes().length == args.length) {
                // Makes private static methods callable too.
                method.setAccessible(true);
                // The null receiver makes this a static call. An exception thrown inside arrives
                // wrapped in InvocationTargetException.
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(className + "." + methodName);
    }

    /**
     * Reports eventType for args = [ReportData, Context] through the handler, once per load, when
     * send is true.
     */
    public static void dispatchEvent(int eventType, int loadCount, boolean send, ReportEvent handler, Object[] args) {
        // Nothing is sent when send is false or no handler is given.
        if (!send || handler == null) {
            return;
        }
        // args[0] must be a ReportData; args[1] is not read here.
        ReportData data = (ReportData) args[0];
        // The count is written into the caller's ReportData object, so it stays there for any
        // later report of the same object.
        data.loadCount = loadCount;
        handler.report(eventType, data);
    }

    public static boolean isValid(MiniProgramInfo info) {
        // A null info, or a null or empty userName, is invalid; path is not checked.
        return info != null && !TextUtils.isEmpty(info.userName);
    }

    /**
     * True when an installed activity handles the link.
     */
    public static boolean canOpenDeepLink(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // resolveActivity gives null when no installed activity matches. A null URL or a
            // failing lookup lands in the catch.
            return intent.resolveActivity(context.getPackageManager()) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean openDeepLink(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 按包名启动已安装的应用
     */
    public static boolean openTarget(Context context, String packageName) {
        try {
            // Null when the package is not installed or has no launcher activity.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Rect getVisibleRect(View view) {
        Rect rect = new Rect();
        // The boolean from getGlobalVisibleRect is not kept, so an all-zero rect stands for a view
        // that is not visible.
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    public static void put(JSONObject json, String key, Object value) throws JSONException {
        // org.json removes the key when value is null, rather than storing a null.
        json.put(key, value);
    }
}

/*
 * Holds the app-list setting: an enabled flag, app entries and rules. AppInfo.fromJson builds one
 * entry and returns null when the package name is missing, so any code building the list must skip
 * nulls.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * App列表配置
 */
public class AppConfig {
    public boolean enabled;
    public List<AppInfo> apps;
    public List<Rule> rules;

    public static class AppInfo {
        public String packageName;
        public String name;

        /**
         * Null for an entry without a package name.
         */
        public static AppInfo fromJson(Context context, JSONObject json) {
            String packageName = json.optString("package");
            // optString gives an empty string for an absent key, so this check catches both a
            // missing and an empty package.
            if (TextUtils.isEmpty(packageName)) {
                return null;
            }
            AppInfo info = new AppInfo();
            info.packageName = packageName;
            info.name = json.optString("name");
            return info;
        }
    }

    public static class Rule {
        public String name;
        public int type;
        public String value;
    }
}

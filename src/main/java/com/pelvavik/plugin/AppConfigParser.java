/*
 * Parses the JSON text in a ConfigResponse into an AppConfig with an enabled flag, an app list and
 * a rule list. As a side effect it writes a global switch and a timestamp into static Config
 * fields. It plugs into ConfigRequestBase, which supplies the context handed to each app entry
 * parser, and it reports its request type and no fallback URL. Any exception outside the per-rule
 * block makes the whole parse return null, while a bad single rule is only skipped.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App列表配置更新请求
 */
@Keep
public class AppConfigParser extends ConfigRequestBase<AppConfig> {

    public AppConfigParser(Context context, Map<String, Object> params) {
        super(context, params);
    }

    @Override
    public AppConfig parseResponse(ConfigResponse response) {
        if (response != null && response.getData() != null) {
            // The payload must be the JSON text as a String; an empty string falls through to the
            // final null return just like a null response.
            String content = (String) response.getData();
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject object = new JSONObject(content);
                    AppConfig config = new AppConfig();
                    // These two static writes happen before the arrays are read, so they stay in
                    // effect even if a later element throws and the method returns null.
                    Config.globalSwitch = object.optBoolean(PluginStrings.KEY_GLOBAL_SWITCH);
                    config.enabled = object.optBoolean(PluginStrings.KEY_ENABLED);
                    JSONArray apps = object.optJSONArray("apps");
                    Config.setTimestamp(object.optLong(PluginStrings.KEY_TIMESTAMP));
                    if (apps != null && apps.length() > 0) {
                        ArrayList<AppConfig.AppInfo> appList = new ArrayList<>();
                        for (int i = 0; i < apps.length(); i++) {
                            // Entries for which fromJson returns null are dropped; if none
                            // survive, config.apps keeps its default instead of receiving an empty
                            // list.
                            AppConfig.AppInfo app = AppConfig.AppInfo.fromJson(context, apps.getJSONObject(i));
                            if (app != null) {
                                appList.add(app);
                            }
                        }
                        if (!appList.isEmpty()) {
                            config.apps = appList;
                        }
                    }
                    JSONArray rules = object.optJSONArray(PluginStrings.KEY_RULES);
                    if (rules != null && rules.length() > 0) {
                        ArrayList<AppConfig.Rule> ruleList = new ArrayList<>();
                        for (int i = 0; i < rules.length(); i++) {
                            // getJSONObject sits outside the per-rule try, so a non-object element
                            // aborts the whole parse with null rather than skipping one rule.
                            JSONObject ruleObject = rules.getJSONObject(i);
                            AppConfig.Rule rule;
                            // A rule missing its name or lacking an int type makes getString or
                            // getInt throw and is skipped. A missing value only becomes an empty
                            // string through optString.
                            try {
                                rule = new AppConfig.Rule();
                                String name = ruleObject.getString(PluginStrings.KEY_RULE_NAME);
                                int type = ruleObject.getInt(PluginStrings.KEY_RULE_TYPE);
                                String value = ruleObject.optString(PluginStrings.KEY_RULE_VALUE);
                                rule.name = name;
                                rule.value = value;
                                rule.type = type;
                            } catch (Exception e) {
                                //单条规则解析失败时跳过
                                rule = null;
                            }
                            if (rule != null) {
                                ruleList.add(rule);
                            }
                        }
                        // As with apps, an all-invalid rule array leaves config.rules at its
                        // default rather than an empty list.
                        if (!ruleList.isEmpty()) {
                            config.rules = ruleList;
                        }
                    }
                    return config;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public String getFallbackUrl() {
        return null;
    }

    @Override
    public String getRequestType() {
        return PluginStrings.REQUEST_TYPE_APP_CONFIG;
    }

}

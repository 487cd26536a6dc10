/*
 * Sends a subclass's parameters as a JSON POST to the report server, at a path named by the
 * request type, and hands the wrapped answer to the subclass's parser. If that POST fails, it
 * tries once more at the fallback URL, when one is given. A fully failed request still reaches
 * parseResponse, with null.
 */
package com.pelvavik.plugin;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * 配置请求：把参数以JSON发往请求类型的地址，失败时改用备用地址
 */
public abstract class ConfigRequestBase<T> {
    public final Context context;
    public final Map<String, Object> params;

    public ConfigRequestBase(Context context, Map<String, Object> params) {
        this.context = context;
        this.params = params;
    }

    /**
     * Blocks on the network, so it runs off the main thread. The answer, or null when every URL
     * failed, goes to parseResponse.
     */
    public T request() {
        // The whole params map becomes one JSON object, and that same payload is reused for the
        // fallback attempt.
        String payload = new JSONObject(params).toString();
        String body = post(PluginStrings.REPORT_BASE_URL + "/" + getRequestType(), payload);
        if (body == null && getFallbackUrl() != null) {
            body = post(getFallbackUrl(), payload);
        }
        return parseResponse(body != null ? new ConfigResponse(body) : null);
    }

    /**
     * Any exception, or any status other than 200, becomes null, which request treats as a failed
     * attempt.
     */
    private static String post(String url, String payload) {
        try {
            HttpCall call = HttpCall.post(url, false).prepare().applyOption(TaskExecutors.httpOption);
            call.getConnection().setRequestProperty("Content-Type", "application/json");
            call.jsonContent = true;
            HttpCall response = call.send(payload);
            return response.code() == 200 ? response.body() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public abstract T parseResponse(ConfigResponse response);

    public abstract String getFallbackUrl();

    public abstract String getRequestType();
}

/*
 * Wraps a raw response body; getData hands back that same string, unparsed.
 */
package com.pelvavik.plugin;

/**
 * 配置请求的应答
 */
public class ConfigResponse {
    public final String body;

    public ConfigResponse(String body) {
        this.body = body;
    }

    public Object getData() {
        return body;
    }
}

/*
 * Subclasses the kevinsawicki HttpRequest so that builder steps chain as HttpCall, and adds a flag
 * marking JSON bodies.
 */
package com.pelvavik.plugin;

import com.github.kevinsawicki.http.HttpRequest;

/**
 * HttpRequest whose builder calls return this type.
 */
public class HttpCall extends HttpRequest {
    /**
     * Set when the body sent is JSON.
     */
    public boolean jsonContent;

    public HttpCall(CharSequence url, String method) {
        super(url, method);
    }

    /**
     * Appends params to baseUrl as a query string, and URL-encodes the result only when encode is
     * true.
     */
    public static HttpCall post(CharSequence baseUrl, boolean encode, Object... params) {
        String url = append(baseUrl, params);
        return new HttpCall(encode ? encode(url) : url, METHOD_POST);
    }

    public HttpCall prepare() {
        useCaches(false);
        return this;
    }

    /**
     * option is [connect, read] timeouts in milliseconds, such as TaskExecutors.httpOption with
     * 10000 and 15000.
     */
    public HttpCall applyOption(int[] option) {
        connectTimeout(option[0]);
        readTimeout(option[1]);
        return this;
    }

    /**
     * Overridden only to narrow the return type, so that send chains into HttpCall methods.
     */
    @Override
    public HttpCall send(CharSequence value) {
        super.send(value);
        return this;
    }
}

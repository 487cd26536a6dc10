/*
 * Process-wide singleton keeping one AdSession per URL. A URL seen before returns its first
 * session, ignoring the new context, so later callers share its callback and state; sessions are
 * never removed.
 */
package com.pelvavik.plugin;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载会话工厂：每个地址一个会话
 */
public class AdSessionFactory {
    private static final AdSessionFactory INSTANCE = new AdSessionFactory();
    private final Map<String, AdSession> sessions = new HashMap<>();

    public static AdSessionFactory getInstance() {
        return INSTANCE;
    }

    public synchronized AdSession create(Context context, String url) {
        AdSession session = sessions.get(url);
        if (session == null) {
            session = new AdSession(context);
            sessions.put(url, session);
        }
        return session;
    }
}

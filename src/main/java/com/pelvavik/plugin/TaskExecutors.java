package com.pelvavik.plugin;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * 后台线程池与网络超时设置
 */
public class TaskExecutors {
    public static final Executor background = AsyncTask.THREAD_POOL_EXECUTOR;

    /**
     * Connect and read timeouts in milliseconds.
     */
    public static final int[] httpOption = {10000, 15000};
}

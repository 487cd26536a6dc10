package com.pelvavik.plugin;

import android.view.View;

/**
 * 原生广告基类：点击与触摸由子类处理
 */
public abstract class BaseAd implements View.OnClickListener, View.OnTouchListener {
}

/*
 * Plain record of one touch: press and release times and points.
 */
package com.pelvavik.plugin;

import android.graphics.Point;

/**
 * 触摸上下文：按下与抬起的时间和坐标
 */
public class AdContext {
    public long downTime;
    public long upTime;
    public Point downPoint;
    public Point upPoint;
}

/*
 * A RelativeLayout exposing only the constructor that layout inflation calls, so it can be
 * declared in XML layouts.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 提示条视图
 */
public class AdBannerView extends RelativeLayout {
    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Builds solid rounded backgrounds and turns Base64 text back into bitmaps.
 */
package com.pelvavik.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;

public class ImageUtil {
    /**
     * 纯色圆角背景
     */
    public static Drawable createRoundedDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is in pixels and applies to all four corners.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Null when the text is not a Base64-encoded image.
     */
    public static Bitmap decodeBase64Bitmap(String base64) {
        try {
            // Malformed Base64 throws IllegalArgumentException and lands in the catch. Well-formed
            // bytes that are not an image make decodeByteArray return null instead.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }
}

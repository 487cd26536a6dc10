/*
 * Checks that HintBannerTask, posted to a container, adds an AdBannerView near the container's
 * bottom with a rounded translucent background. The banner holds a row with bold white hint text
 * followed by an image. In a 1000 by 2000 container the banner lands at 70,1729 to 930,1840. When
 * run directly on a container that was never attached or laid out, the task adds nothing.
 */
package com.pelvavik.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HintBannerTaskTest {
    @Test
    public void addsTheHintBannerAtTheBottom() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(a);
        a.setContentView(container, new ViewGroup.LayoutParams(1000, 2000));
        container.post(new HintBannerTask(container, a));
        // The task was posted rather than run, so it only runs once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        AdBannerView b = (AdBannerView) container.getChildAt(0);
        assertEquals("70,1729,930,1840", b.getLeft() + "," + b.getTop() + "," + b.getRight() + "," + b.getBottom());
        assertEquals("wapufaykkdfgceco", b.getTag());
        GradientDrawable bg = (GradientDrawable) b.getBackground();
        assertEquals(0x88000000, bg.getColor().getDefaultColor());
        assertEquals(55, bg.getCornerRadius(), 0);
        assertTrue(b.isShown());
        LinearLayout row = (LinearLayout) b.getChildAt(0);
        TextView t = (TextView) row.getChildAt(0);
        assertEquals(Constants.bannerHintText, t.getText().toString());
        assertEquals(0xffffffff, t.getCurrentTextColor());
        assertSame(Typeface.defaultFromStyle(Typeface.BOLD), t.getTypeface());
        // The expected size is 15 scaled by the display's scaledDensity, which means 15 sp.
        assertEquals(15 * a.getResources().getDisplayMetrics().scaledDensity, t.getTextSize(), 0);
        assertTrue(row.getChildAt(1) instanceof ImageView);

        RelativeLayout empty = new RelativeLayout(a);
        new HintBannerTask(empty, a).run();
        assertEquals(0, empty.getChildCount());
    }
}

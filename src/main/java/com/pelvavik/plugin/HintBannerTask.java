package com.pelvavik.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Adds a hint banner at the bottom of the container, centred horizontally. It must run after the
 * container has been laid out; while its width or height is 0, nothing is added.
 */
public class HintBannerTask implements Runnable {

    public final RelativeLayout container;
    public final Context context;

    public HintBannerTask(RelativeLayout container, Context context) {
        this.container = container;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            int containerWidth = container.getWidth();
            int containerHeight = container.getHeight();
            if (containerWidth > 0 && containerHeight > 0) {
                final AdBannerView banner = new AdBannerView(context, null);

                // Banner width is 86% of the container width, its height is 13% of that width, and
                // the bottom margin is 8% of the container height. Example: a 1000x2000 container
                // gives 860, (int) 111.8 = 111 and 160.
                int[] dimensions = {
                    (int) (containerWidth * 0.86f),
                    (int) ((int) (containerWidth * 0.86f) * 0.13f),
                    (int) (containerHeight * 0.08f)
                };
                int bannerWidth = dimensions[0];
                int bannerHeight = dimensions[1];
                int bottomMargin = dimensions[2];

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
                banner.setLayoutParams(params);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = bottomMargin;

                // Half the banner height, 55 in the example above, is passed with a
                // semi-transparent black.
                Drawable background = ImageUtil.createRoundedDrawable(
                    bannerHeight / 2,
                    Color.parseColor("#88000000")
                );

                banner.setBackground(background);
                // Kept hidden until its content has been built, because the banner's own size is
                // known only after the next layout pass.
                banner.setVisibility(View.INVISIBLE);
                banner.setTag("wapufaykkdfgceco");
                container.addView(banner);

                // Runs after the banner has been measured, so getWidth() and getHeight() are real
                // here.
                banner.post(new Runnable() {
                    @Override
                    public void run() {
                        if (banner != null) {
                            try {
                                int width = banner.getWidth();
                                int height = banner.getHeight();
                                if (width > 0 && height > 0) {
                                    LinearLayout linearLayout = new LinearLayout(banner.getContext());
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    linearLayout.setLayoutParams(layoutParams);
                                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                    linearLayout.setGravity(15);

                                    TextView textView = new TextView(banner.getContext());
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                    textView.setTextColor(Color.parseColor("#ffffff"));
                                    textView.setText(Constants.bannerHintText);
                                    linearLayout.addView(textView);

                                    ImageView imageView = new ImageView(banner.getContext());

                                    Bitmap arrowBitmap = ImageUtil.decodeBase64Bitmap("iVBORw0KGgoAAAANSUhEUgAAACoAAAAwCAYAAABnjuimAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyVpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDYuMC1jMDAyIDc5LjE2NDQ2MCwgMjAyMC8wNS8xMi0xNjowNDoxNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wTU09Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9tbS8iIHhtbG5zOnN0UmVmPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvc1R5cGUvUmVzb3VyY2VSZWYjIiB4bWxuczp4bXA9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC8iIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6QzU1QUUwQTg3N0I3MTFFQjgyRDlBRUJERDY5MTJEQUEiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6QzU1QUUwQTc3N0I3MTFFQjgyRDlBRUJERDY5MTJEQUEiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIDIxLjIgKE1hY2ludG9zaCkiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpFRTg0QkQ4MDc3QjIxMUVCODJEOUFFQkRENjkxMkRBQSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpFRTg0QkQ4MTc3QjIxMUVCODJEOUFFQkRENjkxMkRBQSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjrXjncAAATjSURBVHja7Fk7TyNXGPXMwIxfYJvYGGfZxUpYIpASJWEjbROFJlKUJtokbJ8mfyCIIhWiIEpDAQIKREAgZImOf4BQJArKiB+Ql0AUQJwGrz0437n7Xe8dZwfmZScr7ZU+BntmPOee73XuHa3ZbMZehaHHXpHxGuhroP/7gaz3a3yfBpubm9N5wjBjenrawJFN4++1/4pRjYb4c3JyIsBMTEz0ANzx8XEvg9T5GKPJiEl1nVFmFUAAziSLVyqVN6+urr6FHR0djdN3STKLTAUeHHBAoNLlABE/PDycsG371yYP/L+/v/8enUsPDw8nJFgG2T2gDBJsWoVCIV2tVn9oto1Go/Hb3t7e+/l8vo+uA1hzamqqR5lkV5JJsMls9V9cXPzYfMkA2J2dnQ9xDcBSHCNMDAaqdQuoyXGY3dzc/Ijc/ddtYAcGBvols0pF0Lrh+l5+cJZsaHd393MCVb2LWfaCiTLmi9mQGZ/I5XIZOg6Sjayvr39xF9h2Zj2DDQhUY/eh/KT6+vreoOM9srdXVla+9MIswE5OTvZ6DoOgQMEEPyjBLBXI7pM99ANWJtidYIO2UIVVs1QqJbM0UqlUkT4/IBvzA9ZTgoXp9RxfhqwACtgRMLu8vPxVZGEQgtFWCLAQcYCNx+MPLMvyFAZuCeZotyGBxhQGDLW2MtgRgPXDLGKWJ+5kNgKgMUXOOcCibIFZH2GQUZiVZes5sxEBbTUCZsMqFospyaxMMC9gEQZoCm3tNjJGHTGryL8UMysTbMwjsxAycYiYVoJFDDTGQlnnh4jS5RcsVBck4ujoqMUe0iMHqjYEBmsxszmyEsVs2TTN8cXFxaduYK+vr3/G5HiSz8tWJxhVBLJDt9JRttqHZO+SuP6u6TLo/ABP0OwYUDVm2XWi1WYymVwymSxRyXprdnb2U2LuTzf3p9PpAseq1XGgzKyhiGzh/oWFhY9rtdofLiCrFKOfQTvAC4hT4ZUOAXW4nh8mXL+0tPS4Xq//7gYSUhHihhRZnu/pKKP/aq1gc2Nj49FtINFuIRXBOrOfbGmADgCVPdrgh4jyRCuAScSeG0hi+mu0W5aKBV4UyloaaWfSZA0FSHa3EClbW1teQI6h3VISDXLdTXJ30qMu+Fq7RsUDAfI2dwMkmgBrgiF2eUrRqJG2UOFu2ef9MMkgywCJ8sUgLa6/LxRUWD2q9HcHk3fFJNooXfcOt9UiM5lmJnscyikq4dyu8r24m2OyTOoK7s5y57JcVX5IoPrLYtKLu5nJIUxMgkSGuy6fw6xClTop1vdeSpAECZ0KkKxbWzHpmqwhGG3t5mEZUalUPvCYOAApEkcy2ZJyHVguq3GZhn70kziqu5lJvVMbEOreU//5+fn3t4FE4rRld0puQ3rd9Q60NU7x6fgNwzCy7dfYtv332traNzMzM7+QUqqRu2vk7mcUk8/odJ3shoDetP1W9IyqfXx7e/uRuu0IJgnkExbIjo7DrVXEpC9tGwYoa0yxm7e6uvr47OzsJ9j8/PwnEMf0/TCvQh2JE2SLXAvy0lbTNF1ZZsgVp9qb8aM3cDHlTZ1A1xOJhF0ulxsHBwe25KgrLxuUJUaSlwxwbZ539fK85unn88F2mZXRE/Alk2TkhqRY4/LyMnZ6eorPDYUtyarNJtZsdG+g9+7/CDAAmSvPe/jpIWQAAAAASUVORK5CYII=");
                                    imageView.setImageBitmap(arrowBitmap);

                                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    imageParams.gravity = Gravity.CENTER_VERTICAL;
                                    imageParams.leftMargin = 8;
                                    linearLayout.addView(imageView, imageParams);

                                    banner.addView(linearLayout);
                                }

                                // Outside the size check, so the banner is shown even when it had
                                // no size and got no content.
                                banner.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }
}

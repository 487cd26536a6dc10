/* Stand-in for the Huawei ads SDK, which no registry we reach serves: only the members the plug-in calls. */
package com.huawei.openalliance.ad.inter.data;

public class BannerSize {
    public static final BannerSize BANNER = new BannerSize();
}

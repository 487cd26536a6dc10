/* Stand-in for the Huawei ads SDK, which no registry we reach serves: only the members the plug-in calls. */
package com.huawei.openalliance.ad.inter.listeners;

public interface AdActionListener {
    void onAdClick();

    void onAdShowed();

    void onAdClosed();
}

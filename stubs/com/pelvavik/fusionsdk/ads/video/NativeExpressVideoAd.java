/* Stand-in for the host ad SDK's API, which no registry serves: only the members the plug-in calls. */
package com.pelvavik.fusionsdk.ads.video;

public interface NativeExpressVideoAd {
}

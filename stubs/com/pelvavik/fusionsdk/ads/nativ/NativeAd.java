/* Stand-in for the host ad SDK's API, which no registry serves: only the members the plug-in calls. */
package com.pelvavik.fusionsdk.ads.nativ;

public interface NativeAd {
    enum UnionType { ADX }

    interface DownloadDialogCallBack {
        void onDownloadDialogClose();
    }

    String getAppName();

    String getDeveloperName();

    String getAppVersion();

    String getPermissionsInfo();

    String getPrivacyUrl();
}

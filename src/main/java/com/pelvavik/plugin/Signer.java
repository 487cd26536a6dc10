/*
 * Fills package and IP macros, opens landing URLs in an outside activity, and builds the download
 * confirm dialog. That dialog is wired to DialogCallback for its buttons and to
 * DialogDismissCallback for closing.
 */
package com.pelvavik.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvavik.fusionsdk.ads.nativ.NativeAd;

public class Signer {
    /**
     * Fills the device macros __PACKAGE__ and __IP__. A null text stays null.
     */
    public static String replaceMacros(String text, Context context) {
        if (text == null) {
            return null;
        }
        // Every call walks the network interfaces again; nothing is cached.
        String ip = NetworkUtil.getClientIp(context);
        // When no IPv4 address is found, __IP__ becomes an empty string rather than the text null.
        return text.replace("__PACKAGE__", context.getPackageName())
                .replace("__IP__", TextUtils.isEmpty(ip) ? "" : ip);
    }

    /**
     * 打开落地页
     */
    public static void openLanding(Context context, String sessionId, String url) {
        // If nothing handles the URL, startActivity throws, and this method does not catch it,
        // unlike Utils.openDeepLink.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an Activity start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 下载确认框：应用名、开发者、版本与权限
     */
    public static Dialog buildConfirmDialog(Activity activity, NativeAd ad, DialogCallback callback, DialogDismissCallback dismissCallback) {
        // Any null field of the ad appears as the text null in the message.
        String message = ad.getDeveloperName() + "\n" + ad.getAppVersion() + "\n" + ad.getPermissionsInfo() + "\n" + ad.getPrivacyUrl();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(ad.getAppName())
                .setMessage(message)
                .setPositiveButton("下载", callback)
                .setNegativeButton("取消", callback)
                .create();
        // Dismiss follows either button, so DialogDismissCallback releases the host in every case.
        dialog.setOnDismissListener(dismissCallback);
        return dialog;
    }
}

/*
 * Builds a VIEW intent for an app store page or a given link. It starts the first of two candidate
 * URIs that some installed app can handle, with the order set by the mode argument. If neither
 * resolves, it shows a long toast.
 */
package com.ng.loan.dompet.commonui.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;
import com.ng.loan.dompet.utils.StringUtils;

public class Util {
    // Opens the given link or the package's store page; with a non-empty mode the web page is tried before the market app.
    public static void openAppStore(Context context, String str, String str2, String str3) {
        Uri uri;
        Uri uri2;
        Intent intent = new Intent("android.intent.action.VIEW");
        // 0x10000000 is FLAG_ACTIVITY_NEW_TASK, needed when the context is not an Activity.
        intent.addFlags(268435456);
        // With an explicit link, both candidates are that same link, so the fallback retries it.
        // Otherwise an empty package argument falls back to this app's own package name.
        if (StringUtils.hasContent(str2)) {
            uri = Uri.parse(str2);
            uri2 = Uri.parse(str2);
        } else {
            if (TextUtils.isEmpty(str)) {
                str = context.getPackageName();
            }
            uri = Uri.parse("https://play.google.com/store/apps/details?id=" + str);
            uri2 = Uri.parse("market://details?id=" + str);
        }
        // The second test only matters for a non-empty string, so any non-empty mode takes this
        // branch; null or "" tries the market URI first.
        if (!TextUtils.isEmpty(str3) || "Browser".equalsIgnoreCase(str3)) {
            intent.setData(uri);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
            intent.setData(uri2);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            } else {
                // isEmpty(null) is true, so the toast text is always the fixed message; duration 1
                // is LENGTH_LONG.
                ShadowToast.show(Toast.makeText(context, TextUtils.isEmpty(null) ? "No App market,even Browser" : null, 1));
                return;
            }
        }
        intent.setData(uri2);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return;
        }
        intent.setData(uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ShadowToast.show(Toast.makeText(context, TextUtils.isEmpty(null) ? "No App market,even Browser" : null, 1));
        }
    }
}

/*
 * Captures the install referrer when the install broadcast arrives and stores it under the
 * "CHANNEL" preference key. If the Play Store's version code reaches a fixed threshold, it queries
 * the Install Referrer service asynchronously through referrerStateListener, which saves the
 * referrer string with its click and install-begin timestamps. Otherwise it reads the "referrer"
 * extra from the broadcast itself. The context and client are kept in fields because the listener
 * callbacks run after onReceive returns and need them to read, close or rebuild the connection.
 */
package com.ng.loan.a.receiver;

import app.liveness.ComposeUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.ng.loan.dompet.config.AppDataManager;
import com.ng.loan.dompet.preference.LoginDataPreferenceUtil;
import com.ng.loan.dompet.utils.SharePreUtil;

import java.util.TreeMap;

public class InstallReferrerReceiver extends BroadcastReceiver {
    public static final int DEFAULT_VALUE = 0;
    public Context context;
    public InstallReferrerClient referrerClient;

    @Override
    public final void onReceive(Context context, Intent intent) {
        int i;
        // A missing Play Store throws NameNotFoundException; the fallback of -1 sends control to
        // the broadcast-extras path below.
        try {
            i = context.getPackageManager().getPackageInfo("com.android.vending", 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            i = -1;
        }
        // Stored before connecting because onInstallReferrerServiceDisconnected rebuilds the
        // client from this context.
        this.context = context;
        if (i >= 80837300) {
            this.referrerClient = InstallReferrerClient.newBuilder(context).build();
            // startConnection returns at once; the outcome arrives later in
            // onInstallReferrerSetupFinished.
            this.referrerClient.startConnection(this.referrerStateListener);
            return;
        }
        // Older Play Store builds: read the referrer from the broadcast extras.
        BaseBundle extras = intent.getExtras();
        if (extras != null) {
            String string = extras.getString("referrer");
            String content = ComposeUtils.concatStrings("BroadcastReceiver API:", string);
            if (content != null) {
                AppDataManager.cachedPhone = content;
                LoginDataPreferenceUtil.getInstance().putEncryptedString("KEY_UTM_CONTENT", content);
            }
            TreeMap treeMap = new TreeMap();
            treeMap.put("log", string);
            // The raw extra is stored without the prefix and without timestamps, unlike the
            // service path.
            new SharePreUtil().putString2("CHANNEL", string);
        }
    }

    public final InstallReferrerStateListener referrerStateListener = new InstallReferrerStateListener() {
        @Override
        public final void onInstallReferrerSetupFinished(int i) {
            // Response codes of InstallReferrerClient: 0 is OK, 1 service unavailable, 2 feature
            // not supported; any other code falls to default and closes the connection.
            switch (i) {
                case 0:
                    ReferrerDetails installReferrer;
                    try {
                        installReferrer = InstallReferrerReceiver.this.referrerClient.getInstallReferrer();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        InstallReferrerReceiver.this.referrerClient.endConnection();
                    }
                    // Example: referrer "utm_source=x", click 100 and install begin 120 give
                    // "utm_source=x&referrerClickTimestampSeconds=100&installBeginTimestampSeconds=120".
                    new SharePreUtil().putString2("CHANNEL", (installReferrer.getInstallReferrer() + "&referrerClickTimestampSeconds=" + installReferrer.getReferrerClickTimestampSeconds()) + "&installBeginTimestampSeconds=" + installReferrer.getInstallBeginTimestampSeconds());
                    return;
                case 1:
                case 2:
                    return;
                default:
                    InstallReferrerReceiver.this.referrerClient.endConnection();
                    return;
            }
        }

        @Override
        public final void onInstallReferrerServiceDisconnected() {
            // Reconnects with a fresh client and the same listener, so a dropped connection
            // retries setup and the referrer can still be read.
            InstallReferrerReceiver installReferrerReceiver = InstallReferrerReceiver.this;
            installReferrerReceiver.referrerClient = InstallReferrerClient.newBuilder(installReferrerReceiver.context).build();
            InstallReferrerReceiver.this.referrerClient.startConnection(InstallReferrerReceiver.this.referrerStateListener);
        }
    };
}

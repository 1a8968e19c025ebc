/*
 * Handles the update button: it logs a click, opens the update source when context and upgrade
 * info are both present, and on a forced update finishes every stacked activity and kills the
 * process.
 */
package com.bridenia.echoloan.ui.dialog

import android.content.Context
import android.os.Process
import com.ng.loan.dompet.commonui.ActivityStackManager
import com.ng.loan.dompet.commonui.update.Util
import com.ng.loan.dompet.model.UpgradeVerInfo
import app.analytics.AnalyticsTracker

class UpdateClickAction(private val context: Context?, private val upgradeInfo: UpgradeVerInfo?, private val isForceUpdate: Boolean) : () -> Unit {
    override fun invoke() {
        AnalyticsTracker.trackEvent("remind_update_click")

        if (context != null && upgradeInfo != null) {
            // The match ignores case, so "apk" or "Apk" also takes the download path.
            val isApk = "APK".equals(upgradeInfo.updateChannel, ignoreCase = true)

            // Only the APK channel passes a download URL and a mode string; any other channel
            // passes null for both.
            Util.openAppStore(context, null, if (isApk) upgradeInfo.downloadUrl else null, if (isApk) "Brower" else null
            )
        }
        if (isForceUpdate) {
            // Close every open activity, then end the process
            while (!ActivityStackManager.activityStack.empty()) {
                (ActivityStackManager.activityStack.pop() as? android.app.Activity)?.finish()
            }
            Process.killProcess(Process.myPid())
        }
    }
}

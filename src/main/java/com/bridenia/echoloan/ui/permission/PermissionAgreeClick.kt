/*
 * A click handler for accepting the permission statement. It logs analytics events, then sends
 * logged-in users to the main screen and everyone else to phone-number entry.
 */
package com.bridenia.echoloan.ui.permission

import app.analytics.AnalyticsTracker
import com.ng.loan.build.RouterManager
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AccountManager

/**
 * This is an object implementing () -> Unit, so it can be passed directly as a callback, as the
 * permission screen does for its footer.
 */
internal object PermissionAgreeClick : () -> Unit {
    override fun invoke() {
        TrackEventHelper.trackButton(null, "Permission", "Agree")
        AnalyticsTracker.trackEvent("Permission_agree_click")
        if (AccountManager.getInstance().isLoggedIn()) {
            RouterManager.navigateToMain(0)
        } else {
            RouterManager.navigateToInputPhone()
        }
        // Remember that the permission statement has been accepted
        val util = AccountManager.getInstance().sharePreUtil
        // The lock on the shared preference helper serializes this write with any other code that
        // synchronizes on it. apply() persists asynchronously, after the navigation above has
        // already been requested.
        synchronized(util) {
            util.preferences.edit().putBoolean("permission_check", true).apply()
        }
    }
}

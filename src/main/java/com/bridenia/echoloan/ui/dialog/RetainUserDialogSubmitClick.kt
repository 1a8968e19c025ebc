/*
 * Handles taps on the dialog's Apply button with the same lastClickTime throttle. An accepted tap
 * logs two tracking events, then calls onSubmit and after that onDismiss.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.runtime.MutableLongState

import com.ng.loan.dompet.commonui.trace.TrackEventHelper

import app.analytics.AnalyticsTracker

class RetainUserDialogSubmitClick(
    private val lastClickTime: MutableLongState,
    private val limitTime: Long,
    private val onSubmit: () -> Unit,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Only the time since the last accepted tap matters, so ignored taps do not push the
        // window forward.
        val currentInvoke = System.currentTimeMillis()
        // Ignore clicks that come within limitTime of the last accepted one
        if (currentInvoke - this.lastClickTime.longValue >= this.limitTime) {
            this.lastClickTime.longValue = currentInvoke
            // The events are logged before onSubmit runs, so they are recorded even if that
            // callback throws.
            TrackEventHelper.trackButtonUploadNow(null, "Bank_return", "Submit")
            AnalyticsTracker.trackEvent("Return_Apply_now")
            this.onSubmit()
            this.onDismiss()
        }
    }
}

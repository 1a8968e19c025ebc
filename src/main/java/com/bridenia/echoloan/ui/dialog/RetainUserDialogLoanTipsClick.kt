/*
 * Handles taps on the dialog's decline button and throttles repeat taps through the shared
 * lastClickTime state. An accepted tap closes the dialog, clears LoanTips.tipShown, logs two
 * tracking events and calls Nav.offAllTo with MainDestination(0).
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.runtime.MutableLongState

import com.bridenia.echoloan.ui.nav.MainDestination
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.LoanTips
import com.ng.loan.dompet.nav.Nav

import app.analytics.AnalyticsTracker

class RetainUserDialogLoanTipsClick(
    private val lastClickTime: MutableLongState,
    private val limitTime: Long,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // With limitTime 800 and the last accepted tap at 1000, a tap at 1500 gives 500, which is
        // ignored; a tap at 1800 gives 800, which is accepted. Starting from 0, the first tap
        // passes.
        val currentInvoke = System.currentTimeMillis()
        // Ignore clicks that come within limitTime of the last accepted one
        if (currentInvoke - this.lastClickTime.longValue >= this.limitTime) {
            // The timestamp is stored before the callbacks run, so a second tap during them is
            // dropped.
            this.lastClickTime.longValue = currentInvoke
            this.onDismiss()
            LoanTips.tipShown = false
            TrackEventHelper.trackButtonUploadNow(null, "Bank_return", "Quit")
            AnalyticsTracker.trackEvent("Return_give_up")
            Nav.offAllTo(MainDestination(0))
        }
    }
}

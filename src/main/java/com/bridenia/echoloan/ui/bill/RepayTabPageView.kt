/*
 * Reports the Repay_tab page view by handing the caller's dots map to
 * TrackEventHelper.trackPageView.
 */
package com.bridenia.echoloan.ui.bill

import com.ng.loan.dompet.commonui.trace.TrackEventHelper

/**
 * Repay_tab 埋点。
 */
internal object RepayTabPageView : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(dots: MutableMap<String, Any?>) {
        TrackEventHelper.trackPageView(dots, "Repay_tab", "")
    }
}

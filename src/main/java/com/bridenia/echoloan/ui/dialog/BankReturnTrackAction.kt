/*
 * Logs a "Bank_return" page-view event, with the given map as its parameters and an empty detail.
 */
package com.bridenia.echoloan.ui.dialog

import com.ng.loan.dompet.commonui.trace.TrackEventHelper

object BankReturnTrackAction : Function1<Map<String, Any>, Unit> {
    override fun invoke(it: Map<String, Any>) {
        // A mutable copy of the map is passed, not the caller's own map.
        TrackEventHelper.trackPageView(
            params = it.toMutableMap(),
            eventName = "Bank_return",
            detail = ""
        )

    }
}

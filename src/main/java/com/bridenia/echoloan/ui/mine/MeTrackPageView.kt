/*
 * Singleton function that reports a "Me" page view and passes the caller's mutable map through.
 */
package com.bridenia.echoloan.ui.mine

import com.ng.loan.dompet.commonui.trace.TrackEventHelper

object MeTrackPageView : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(map: MutableMap<String, Any?>) {
        TrackEventHelper.trackPageView(
            map, "Me", ""
        )
    }

}

/*
 * Singleton function that forwards a property map to trackPageView with a fixed "Message_center"
 * page name.
 */
package com.bridenia.echoloan.ui.mine

import com.ng.loan.dompet.commonui.trace.TrackEventHelper

// Lambda for TrackEventHelper.trackPageView
object TrackPageExposure : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(it: MutableMap<String, Any?>) {
        TrackEventHelper.trackPageView(it, "Message_center", "")
    }
}

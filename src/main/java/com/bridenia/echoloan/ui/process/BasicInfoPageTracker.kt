/*
 * Reports a page view named Basic_info with the caller's properties through the helper's
 * upload-now call.
 */
package com.bridenia.echoloan.ui.process

import com.ng.loan.dompet.commonui.trace.TrackEventHelper

internal object BasicInfoPageTracker : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(properties: MutableMap<String, Any?>) {
        TrackEventHelper.trackPageViewUploadNow(
            "Basic_info",
            properties
        )
    }
}

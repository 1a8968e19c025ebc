/*
 * Reports a page view through TrackEventHelper, passing a mutable copy of extMap and the fixed
 * label coupon.
 */
package com.bridenia.echoloan.ui.mine

import com.ng.loan.dompet.commonui.trace.TrackEventHelper

private object TrackPageViewAction : (Map<String, Any>) -> Unit {
    override fun invoke(extMap: Map<String, Any>) {
        TrackEventHelper.trackPageView(extMap.toMutableMap(), "coupon", "")
    }
}

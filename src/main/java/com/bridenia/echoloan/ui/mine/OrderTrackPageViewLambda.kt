/*
 * Page-view tracking action: each call passes the map it receives to
 * TrackEventHelper.trackPageView with the page name Order_history.
 */
package com.bridenia.echoloan.ui.mine

import com.ng.loan.dompet.commonui.trace.TrackEventHelper

/**
 * 替代匿名类: OrderListScreenKt$OrderListScreenView$4
 */
internal object OrderTrackPageViewLambda : Function1<MutableMap<String, Any?>, Unit> {
    override fun invoke(it: MutableMap<String, Any?>) {
        TrackEventHelper.trackPageView(it, "Order_history", "")
    }
}

/*
 * Adds the view model's bizId to the caller's mutable map under key bizId, then reports a page
 * view with that map and page name.
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.viewmodel.OrderDetailViewModel
import com.ng.loan.dompet.commonui.trace.TrackEventHelper

/** Apply bizId and page buried-point to params map. */
internal class OrderDetailTrackParams(private val viewModel: OrderDetailViewModel) : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(it: MutableMap<String, Any?>) {
        it["bizId"] = viewModel.bizId
        TrackEventHelper.trackPageView(it, viewModel.pageName, "")
    }
}

package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.viewmodel.OrderDetailViewModel
import com.ng.loan.build.RouterManager
import com.ng.loan.dompet.commonui.trace.TrackEventHelper

/** Track the Repay click with the order bizId, then route with index 1. */
internal class OrderDetailRepayAction(private val viewModel: OrderDetailViewModel) : () -> Unit {
    override fun invoke() {
        // Tracking runs before navigation; the key here is biz_id, not bizId.
        TrackEventHelper.trackButton(
            mutableMapOf("biz_id" to viewModel.bizId),
            viewModel.pageName,
            "Repay"
        )
        RouterManager.navigateToMain(1)
    }
}

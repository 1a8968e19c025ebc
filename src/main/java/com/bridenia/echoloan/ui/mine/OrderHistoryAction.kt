/*
 * Click handler for order history. It tracks the tap and opens the order list with no login check,
 * and it skips everything when the view model is null.
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.ui.nav.OrderListDestination
import com.bridenia.echoloan.viewmodel.MainViewModel
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.nav.INav

class OrderHistoryAction(private val viewModel: MainViewModel?) : () -> Unit {
    override fun invoke() {
        if (viewModel == null) return
        TrackEventHelper.trackButton(
            null, "Me", "Order_history"
        )
        INav.navigateTo(OrderListDestination)
    }
}

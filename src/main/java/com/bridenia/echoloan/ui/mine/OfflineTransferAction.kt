/*
 * Click handler for offline transfer. After tracking and a login check, it either sets the
 * repayment-type dialog flag in mineStateFlow or calls the view model's offline transfer route.
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.viewmodel.MainViewModel
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AccountManager
import kotlinx.coroutines.flow.update

class OfflineTransferAction(private val viewModel: MainViewModel?) : () -> Unit {
    override fun invoke() {
        if (viewModel == null) return
        TrackEventHelper.trackButton(
            null, "Me", "Offline_transfer"
        )
        if (!AccountManager.getInstance().isLoggedIn()) {
            viewModel.toLogin()
            return
        }
        // The dialog is shown only for an order in repayment or overdue state. A null creditOrder
        // falls through to toOfflineTransfer.
        if (viewModel.creditOrder?.isStateRepayment == true ||
            viewModel.creditOrder?.isStateOverdue == true
        ) {

            viewModel.mineStateFlow.update {
                it.copy(showRepaymentTypeDialog = true)
            }
        } else {
            viewModel.toOfflineTransfer()
        }

    }
}

/*
 * Handles a tap on the bank-card selector. It logs and tracks the tap, then refetches the bound
 * cards if the cached list is empty, and otherwise shows the card dialog with the cached list.
 */
package com.bridenia.echoloan.ui.withdraw

import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.utils.LoggerUtils
import kotlinx.coroutines.flow.update

/** 银行卡选择点击 */
class BankCardClickHandler(
    private val viewModel: WithdrawLoanViewModel
) : Function0<Unit> {

    override fun invoke() {
        val vm = viewModel
        LoggerUtils.info(vm.logTag, "onBankCardClick mBankCardList=${vm.bankCardList}")
        TrackEventHelper.trackButtonUploadNow(
            params = null,
            eventName = "Order_confirmation",
            detail = "Collection_account",
        )

        // A null list does not count as empty here, so it reaches the dialog branch.
        if (vm.bankCardList?.isEmpty() == true) {
            vm.queryBindBankCards(false)
        } else {
            vm.trackingParams["startTime"] = "${System.currentTimeMillis()}"
            vm.uiStateFlow.update {
                it.copy(bankCardList = vm.bankCardList, showBankCardDialog = true)
            }
        }
    }

}

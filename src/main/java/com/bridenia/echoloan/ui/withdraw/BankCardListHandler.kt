/*
 * Receives the bound-card list from queryBindBankCards and stores it on the view model. On init it
 * selects the first card and shows its masked number; otherwise it stamps a start time and opens
 * the card picker.
 */
package com.bridenia.echoloan.ui.withdraw

import com.ng.loan.dompet.model.BankCardBean
import com.ng.loan.dompet.utils.StringUtils
import kotlinx.coroutines.flow.update

class BankCardListHandler(private val viewModel: WithdrawLoanViewModel, private val init: Boolean) : (List<BankCardBean>?) -> Unit {

    override fun invoke(list: List<BankCardBean>?){
        viewModel.bankCardList = list
        if (init) {
            viewModel.saveSelectedBank(list?.getOrNull(0))
            viewModel.uiStateFlow.update {
                it.copy(
                    bankAccount = StringUtils.maskNumber(list?.getOrNull(0)?.cardNo) ?: ""
                )
            }
        } else {
            // Paired with the endTime that trackBankCardChoose writes when a card is chosen.
            viewModel.trackingParams["startTime"] =
                System.currentTimeMillis().toString() + ""
            viewModel.uiStateFlow.update { it.copy(bankCardList = list, showBankCardDialog = true) }
        }
    }
}

/*
 * Applies a chosen bank card. The view model saves the card, the UI state shows its masked number
 * (or an empty string when masking gives null), and then the choice is tracked.
 */
package com.bridenia.echoloan.ui.withdraw

import com.ng.loan.dompet.model.BankCardBean
import com.ng.loan.dompet.utils.StringUtils
import kotlinx.coroutines.flow.update

class BankCardSelectedHandler(
  private val viewModel: WithdrawLoanViewModel
) : Function1<BankCardBean, Unit> {

  override fun invoke(bankCard: BankCardBean) {
    val vm = viewModel
    vm.saveSelectedBank(bankCard)
    vm.uiStateFlow.update {
      it.copy(
        bankAccount = StringUtils.maskNumber(bankCard.cardNo) ?: "",
      )
    }
    vm.trackBankCardChoose()
  }

}

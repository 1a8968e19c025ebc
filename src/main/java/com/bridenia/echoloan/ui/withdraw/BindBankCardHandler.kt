package com.bridenia.echoloan.ui.withdraw

import com.bridenia.echoloan.ui.nav.BindBankCardDestination

class BindBankCardHandler(
  private val viewModel: WithdrawLoanViewModel
) : Function0<Unit> {

  override fun invoke() {
    // Tracked the same way as choosing an existing card.
    viewModel.navigateTo(BindBankCardDestination(false))
    viewModel.trackBankCardChoose()
  }

}

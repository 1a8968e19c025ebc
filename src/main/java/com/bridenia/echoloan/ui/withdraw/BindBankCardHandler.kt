/*
 * Opens the bind-bank-card screen, passing false to its destination, and records the card-choice
 * tracking event.
 */
package com.bridenia.echoloan.ui.withdraw

import com.bridenia.echoloan.ui.nav.BindBankCardDestination
import com.ng.loan.dompet.nav.INav

class BindBankCardHandler(
  private val viewModel: WithdrawLoanViewModel
) : Function0<Unit> {

  override fun invoke() {
    INav.navigateTo(BindBankCardDestination(false))
    viewModel.trackBankCardChoose()
  }

}

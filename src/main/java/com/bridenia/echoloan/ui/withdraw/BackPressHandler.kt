/*
 * Records a back click through the static WithdrawLoanViewModel.logBackClick call.
 */
package com.bridenia.echoloan.ui.withdraw

class BackPressHandler(
  private val viewModel: WithdrawLoanViewModel
) : Function0<Unit> {

  override fun invoke() {
    WithdrawLoanViewModel.logBackClick()
  }

}

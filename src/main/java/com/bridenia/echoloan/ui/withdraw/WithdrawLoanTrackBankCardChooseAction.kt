/*
 * Passes each invocation to trackBankCardChoose on the view model it holds.
 */
package com.bridenia.echoloan.ui.withdraw

internal class WithdrawLoanTrackBankCardChooseAction(private val viewModel: WithdrawLoanViewModel) :
    Function0<Unit> {
    override fun invoke() {
        viewModel.trackBankCardChoose()
    }
}

/*
 * Forwards order-confirmation loading flags to the view model's setLoading.
 */
package com.bridenia.echoloan.ui.withdraw

class ConfirmOrderLoading(private val viewModel: WithdrawLoanViewModel) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        viewModel.setLoading(isLoading)
    }
}

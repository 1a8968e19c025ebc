/*
 * Forwards bank-card query loading flags to the view model's setLoading.
 */
package com.bridenia.echoloan.ui.withdraw

class QueryBankCardsLoading(private val viewModel: WithdrawLoanViewModel) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        viewModel.setLoading(isLoading)
    }
}

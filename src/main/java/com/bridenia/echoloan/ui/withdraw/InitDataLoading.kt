/*
 * Forwards initial-data loading flags to the view model's setLoading.
 */
package com.bridenia.echoloan.ui.withdraw

class InitDataLoading(private val viewModel: WithdrawLoanViewModel) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        viewModel.setLoading(isLoading)
    }
}

/*
 * Forwards trial-fetch loading flags to the view model's setLoading.
 */
package com.bridenia.echoloan.ui.withdraw

class FetchTrialLoading(private val viewModel: WithdrawLoanViewModel) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        viewModel.setLoading(isLoading)
    }
}

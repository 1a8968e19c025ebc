/*
 * Loading observer that onCreate registers through collectLoadingState. It writes isLoading
 * straight into the UI state, and only when the new flag differs from the current one.
 */
package com.bridenia.echoloan.ui.withdraw

import kotlinx.coroutines.flow.update

class OnCreateLoading(private val viewModel: WithdrawLoanViewModel) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        if (isLoading) {
            if (!viewModel.uiState.value.isLoading) {
                viewModel.uiStateFlow.update { it.copy(isLoading = true) }
            }
        } else {
            if (viewModel.uiState.value.isLoading) {
                viewModel.uiStateFlow.update { it.copy(isLoading = false) }
            }
        }
    }
}

/*
 * Resets only the agreement checkbox in the UI state and copies every other field unchanged.
 */
package com.bridenia.echoloan.ui.withdraw

import kotlinx.coroutines.flow.update

class ClearUiStateHandler(
  private val viewModel: WithdrawLoanViewModel
) : Function0<Unit> {

  override fun invoke() {
    viewModel.uiStateFlow.update {
      it.copy(
        agreementChecked = false,
      )
    }
  }

}

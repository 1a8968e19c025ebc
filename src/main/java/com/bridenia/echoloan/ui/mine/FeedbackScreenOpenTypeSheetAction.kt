/*
 * Clears focus, asks the view model to load question types when none are held, and opens the type
 * sheet only if the list is then non-empty.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.bridenia.echoloan.viewmodel.FeedbackViewModel

internal class FeedbackScreenOpenTypeSheetAction(
    private val hideKeyboardAndClearFocus: () -> Unit,
    private val viewModel: FeedbackViewModel,
    private val uiState: State<FeedbackViewModel.FeedbackUiState>,
    private val showTypeBottomSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        hideKeyboardAndClearFocus()
        if (uiState.value.questionTypes.isEmpty()) {
            viewModel.loadQuestionTypes()
        }
        // The state is read a second time instead of using else. If loadQuestionTypes fills the
        // list before returning, the sheet opens in this same call; otherwise this call leaves it
        // closed.
        if (uiState.value.questionTypes.isNotEmpty()) {
            showTypeBottomSheet.value = true
        }
    }
}

/*
 * Clears focus through the injected callback first, then calls the view model's submit.
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.viewmodel.FeedbackViewModel

internal class SubmitAction(
    private val hideKeyboardAndClearFocus: () -> Unit,
    private val viewModel: FeedbackViewModel,
) : () -> Unit {
    override fun invoke() {
        hideKeyboardAndClearFocus()
        viewModel.submit()
    }
}

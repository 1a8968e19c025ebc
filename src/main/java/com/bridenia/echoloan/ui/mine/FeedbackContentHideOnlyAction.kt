/*
 * Runs only the injected hideKeyboardAndClearFocus callback and performs no further action.
 */
package com.bridenia.echoloan.ui.mine

private class FeedbackContentHideOnlyAction(
    private val hideKeyboardAndClearFocus: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        hideKeyboardAndClearFocus()
    }
}

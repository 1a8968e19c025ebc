/*
 * Invokes the injected hideKeyboardAndClearFocus callback and does nothing else.
 */
package com.bridenia.echoloan.ui.mine

private class FeedbackContentHideAction(
    private val hideKeyboardAndClearFocus: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        hideKeyboardAndClearFocus()
    }
}

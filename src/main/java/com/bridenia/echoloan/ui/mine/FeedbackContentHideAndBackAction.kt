/*
 * Calls the hideKeyboardAndClearFocus callback first, then INav.back, in that order, on every
 * invocation.
 */
package com.bridenia.echoloan.ui.mine

import com.ng.loan.dompet.nav.INav

internal class FeedbackContentHideAndBackAction(
    private val hideKeyboardAndClearFocus: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        hideKeyboardAndClearFocus()
        INav.back()
    }
}

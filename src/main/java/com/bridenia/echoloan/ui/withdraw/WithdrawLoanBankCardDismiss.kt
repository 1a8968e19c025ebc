/*
 * Wraps a no-argument callback as a Function0; invoking it runs that callback.
 */
package com.bridenia.echoloan.ui.withdraw

internal class WithdrawLoanBankCardDismiss(private val onBankCardDismiss: () -> Unit) : Function0<Unit> {
    override operator fun invoke() = onBankCardDismiss()
}

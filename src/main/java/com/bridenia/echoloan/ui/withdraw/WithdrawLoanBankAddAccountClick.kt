/*
 * Wraps a no-argument callback as a Function0; invoking it runs that callback.
 */
package com.bridenia.echoloan.ui.withdraw

internal class WithdrawLoanBankAddAccountClick(private val onBankAddAccountClick: () -> Unit) : Function0<Unit> {
    override operator fun invoke() = onBankAddAccountClick()
}

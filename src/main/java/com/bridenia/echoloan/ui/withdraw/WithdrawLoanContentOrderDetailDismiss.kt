/*
 * Function0 wrapper that passes each call straight to the dismiss callback it holds.
 */
package com.bridenia.echoloan.ui.withdraw

internal class WithdrawLoanContentOrderDetailDismiss(private val onOrderDetailDismiss: () -> Unit) :
    Function0<Unit> {
    override fun invoke() {
        onOrderDetailDismiss.invoke()
    }
}

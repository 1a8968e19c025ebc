/*
 * A function object that calls the wrapped bank dialog click callback on every invocation.
 */
package com.bridenia.echoloan.ui.withdraw

private class BankDialogClickHandler(
    private val onBankClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onBankClick()
    }
}

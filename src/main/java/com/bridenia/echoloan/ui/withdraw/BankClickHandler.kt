/*
 * A function object that calls the wrapped bank click callback each time it is invoked.
 */
package com.bridenia.echoloan.ui.withdraw

private class BankClickHandler(
    private val onBankClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onBankClick()
    }
}

/*
 * Wraps a Boolean callback as a function object that passes each checked value through unchanged.
 */
package com.bridenia.echoloan.ui.withdraw

private class AgreementCheckedHandler(
    private val onAgreementCheckedChange: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        onAgreementCheckedChange(checked)
    }
}

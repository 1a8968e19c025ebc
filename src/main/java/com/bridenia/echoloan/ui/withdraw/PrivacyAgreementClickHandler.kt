/*
 * A function object that calls the wrapped privacy agreement callback on every invocation.
 */
package com.bridenia.echoloan.ui.withdraw

private class PrivacyAgreementClickHandler(
    private val onShowPrivacyAgreement: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onShowPrivacyAgreement()
    }
}

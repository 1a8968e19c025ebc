/*
 * Ignores every Boolean passed in, so invoking it does nothing.
 */
package com.bridenia.echoloan.ui.withdraw

internal object PreviewBooleanNoOpA : ((Boolean) -> Unit) {
    override fun invoke(checked: Boolean) {
    }
}

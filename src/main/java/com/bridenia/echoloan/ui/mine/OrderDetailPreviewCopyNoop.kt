/*
 * Callable taking no arguments whose invoke does nothing at all.
 */
package com.bridenia.echoloan.ui.mine

private object OrderDetailPreviewCopyNoop : () -> Unit {
    override fun invoke() {}
}

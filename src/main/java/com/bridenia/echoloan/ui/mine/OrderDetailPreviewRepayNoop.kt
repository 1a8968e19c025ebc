/*
 * Callable taking no arguments whose invoke does nothing at all.
 */
package com.bridenia.echoloan.ui.mine

private object OrderDetailPreviewRepayNoop : () -> Unit {
    override fun invoke() {}
}

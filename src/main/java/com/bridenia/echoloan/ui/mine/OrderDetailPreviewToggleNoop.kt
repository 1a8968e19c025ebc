/*
 * Callable accepting one Int argument, ignoring it and doing nothing.
 */
package com.bridenia.echoloan.ui.mine

private object OrderDetailPreviewToggleNoop : (Int) -> Unit {
    override fun invoke(p1: Int) {}
}

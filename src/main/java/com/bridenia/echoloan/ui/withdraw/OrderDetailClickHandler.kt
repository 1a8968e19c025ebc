/*
 * A function object that calls the wrapped order detail click callback on every invocation.
 */
package com.bridenia.echoloan.ui.withdraw

private class OrderDetailClickHandler(
    private val onOrderDetailClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onOrderDetailClick()
    }
}

/*
 * Wraps a dismiss callback as a function object that forwards each call.
 */
package com.bridenia.echoloan.ui.dialog

class DismissAction(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}

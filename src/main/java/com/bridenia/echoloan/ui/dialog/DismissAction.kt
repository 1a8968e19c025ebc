/*
 * Wraps a dismiss callback as a Function0, so invoking it just calls that callback.
 */
package com.bridenia.echoloan.ui.dialog

class DismissAction(private val onDismiss: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onDismiss()
    }
}

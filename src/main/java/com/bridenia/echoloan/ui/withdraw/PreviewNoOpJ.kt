/*
 * Takes no input and does nothing when invoked; calls have no effect.
 */
package com.bridenia.echoloan.ui.withdraw

internal object PreviewNoOpJ : () -> Unit {
    override fun invoke() {
    }
}

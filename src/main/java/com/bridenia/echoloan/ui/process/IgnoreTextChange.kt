/*
 * A text-change callback that does nothing and returns Unit for any input.
 */
package com.bridenia.echoloan.ui.process

internal object IgnoreTextChange : (String) -> Unit {
    override fun invoke(value: String) = Unit
}

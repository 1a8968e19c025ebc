/*
 * Closes the menu by clearing the expanded flag, then runs the dismiss callback the shared state
 * holds at that moment.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.runtime.MutableState

internal class DropdownCloseAction(
    private val expanded: MutableState<Boolean>,
    private val dismiss: MutableState<() -> Unit>
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        dismiss.value.invoke()
    }
}

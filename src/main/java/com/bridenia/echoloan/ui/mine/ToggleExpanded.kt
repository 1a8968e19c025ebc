/*
 * Flips the shared expanded flag on each call, so two calls restore its original value.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.MutableState

// Lambda callback for toggling expanded
class ToggleExpanded(private val isExpanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isExpanded.value = !isExpanded.value
    }
}

/*
 * Returns the current tab list size from state, re-read on every call.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.MutableState

// Lambda tab count provider
class TabCountProvider(private val tabs: MutableState<List<String>>) : () -> Int {
    override fun invoke(): Int {
        return tabs.value.size
    }
}

/*
 * Wraps the selected-tab state as an (Int) -> Unit callback that overwrites the stored index.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.MutableIntState

// Lambda setter for tab index
class TabIndexSetter(private val currentSelectedTabIndex: MutableIntState) : (Int) -> Unit {
    override fun invoke(i: Int) {
        currentSelectedTabIndex.intValue = i
    }
}

package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

// Lambda wrapper for MessageContentView with tab index
class MessageTabsComposable(private val selectedTabIndex: MutableIntState) {
    @Composable
    operator fun invoke() {
        // Reads the state while composing, so a change to the tab index recomposes this content.
        MessageContentView(selectedTabIndex.intValue)
    }
}

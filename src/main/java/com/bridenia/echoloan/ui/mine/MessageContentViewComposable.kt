/*
 * Captures a fixed tab index at construction and passes it to MessageContentView on every invoke.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composable

// Lambda wrapper for MessageContentView
class MessageContentViewComposable(val selectedTabIndex: Int) {
    @Composable
    operator fun invoke() {
        MessageContentView(selectedTabIndex)
    }
}

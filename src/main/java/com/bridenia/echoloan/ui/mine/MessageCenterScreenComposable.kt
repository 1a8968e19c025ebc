/*
 * Takes no arguments and calls MessageCenterScreen when invoked from composition.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composable

// Restart lambda for MessageCenterScreen
class MessageCenterScreenComposable {
    @Composable
    operator fun invoke() {
        MessageCenterScreen()
    }
}

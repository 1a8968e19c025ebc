/*
 * Supplies a composable invoke whose body emits no UI.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composable

// Preview lambda 1
class MessageCenterPreviewLambda1 {
    @Composable
    operator fun invoke() {

    }
}

/*
 * Supplies a second composable invoke whose body emits no UI.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composable

// Preview lambda 2
class MessageCenterPreviewLambda2 {
    @Composable
    operator fun invoke() {

    }
}

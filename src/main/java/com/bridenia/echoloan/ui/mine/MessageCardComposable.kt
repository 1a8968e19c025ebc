/*
 * Holds one MessageCenterItemVO and renders it through MessageCard each time invoke runs in
 * composition.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composable
import com.ng.loan.dompet.model.MessageCenterItemVO

// Lambda wrapper for MessageCard
class MessageCardComposable(val message: MessageCenterItemVO) {
    @Composable
    operator fun invoke() {
        MessageCard(message)
    }
}

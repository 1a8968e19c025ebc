/*
 * Suspending callable that asks MessageCenterViewModel to update message status, so it must be
 * invoked from a coroutine.
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.viewmodel.MessageCenterViewModel

// Lambda message center pager loader
class MessagePagerLoader(private val viewModel: MessageCenterViewModel) {
    suspend operator fun invoke() {
        viewModel.updateMessagesStatus()
    }
}

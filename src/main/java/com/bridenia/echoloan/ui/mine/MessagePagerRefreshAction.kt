/*
 * Wraps a pull-to-refresh request as a plain function object that asks for the first page of one
 * message type.
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.viewmodel.MessageCenterViewModel

internal class MessagePagerRefreshAction(
    private val viewModel: MessageCenterViewModel,
    private val type: Int
) : () -> Unit {
    override fun invoke() {
        viewModel.queryMessages(type, isLoadMore = false, refreshing = true)
    }
}

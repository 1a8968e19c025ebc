/*
 * Emits the message list into a lazy list: one card per record, keyed by msgId, plus an empty
 * placeholder item after the cards while more load, or on its own when there are no records.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.bridenia.echoloan.viewmodel.MessageCenterViewModel

internal fun LazyListScope.messagePagerItems(
    uiState: State<MessageCenterViewModel.MessageCenterRecordsUiState>
) {
    val records = uiState.value.records
    if (records != null && records.isNotEmpty()) {
        items(
            count = records.size,
            key = { index -> records[index].msgId ?: "" },
            contentType = { null }
        ) { index ->
            messageCard(records[index])
        }

        if (uiState.value.isLoadMore) {
            item { }
        }
    } else {
        item { }
    }
}

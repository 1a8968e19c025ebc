/*
 * Turns scrolling into paging requests: snapshotFlow emits the visible items whenever the layout
 * changes, and each emission is checked against the current UI state.
 */
package com.bridenia.echoloan.ui.mine

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.bridenia.echoloan.viewmodel.MessageCenterViewModel

// Loads the next page once the last list item becomes visible.
internal suspend fun messagePagerScrollEffect(
    listState: LazyListState,
    viewModel: MessageCenterViewModel,
    type: Int,
    uiState: State<MessageCenterViewModel.MessageCenterRecordsUiState>
) {
    snapshotFlow { listState.layoutInfo.visibleItemsInfo }
        .collect { visibleItems ->
            if (visibleItems.isNotEmpty()) {
                val lastVisibleItem = visibleItems.last()
                if (uiState.value.records?.isNotEmpty() == true &&
                    lastVisibleItem.index >= listState.layoutInfo.totalItemsCount - 1 &&
                    !uiState.value.isLoadMore
                ) {
                    Log.d("MessageCenterScreen", "Scroll to bottom, triggering loadMoreMessages")
                    viewModel.queryMessages(type, isLoadMore = true, refreshing = false)
                }
            }
        }
}

/*
 * Feeds the pager's current page into the shared tab index, the reverse of
 * ScrollPagerToSelectedTab.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshotFlow

// Lambda for snapshotFlow collector
@OptIn(ExperimentalFoundationApi::class)
class TabSnapshotCollector(
    private val pagerState: PagerState,
    private val currentSelectedTabIndex: MutableIntState,
) {
    suspend operator fun invoke() {
        // snapshotFlow emits currentPage only when it changes, and collect never returns until its
        // coroutine is cancelled.
        snapshotFlow { pagerState.currentPage }
            .collect(TabSelectionCollector(currentSelectedTabIndex))
    }
}

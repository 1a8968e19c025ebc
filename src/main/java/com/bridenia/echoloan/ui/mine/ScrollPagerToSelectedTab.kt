/*
 * Scrolls the pager to whatever index the shared tab state holds, and logs that index first.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import com.ng.loan.dompet.utils.LoggerUtils

// Lambda scroll pager to tab
@OptIn(ExperimentalFoundationApi::class)
class ScrollPagerToSelectedTab(
    private val pagerState: PagerState,
    private val currentSelectedTabIndex: MutableIntState,
) {
    /**
     * Suspends until the scroll animation completes or the calling coroutine is cancelled.
     */
    suspend operator fun invoke() {
        LoggerUtils.error(
            "currentSelectedTabIndex",
            currentSelectedTabIndex.intValue.toString()
        )
        pagerState.animateScrollToPage(currentSelectedTabIndex.intValue)
    }
}

/*
 * Suspend effect that scrolls the pager, with animation, to the tab index captured when the block
 * was built.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

/**
 * 替代匿名类: OrderListScreenKt$OrderListScreenView$1$1
 */
internal class OrderTabScrollLambda(
    private val `$pagerState`: PagerState,
    private val `$selectedTabIndex`: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // animateScrollToPage suspends until the animation ends or the coroutine is cancelled.
        `$pagerState`.animateScrollToPage(`$selectedTabIndex`)
    }
}

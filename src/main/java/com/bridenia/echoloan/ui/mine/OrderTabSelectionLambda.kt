/*
 * Suspend effect that reports the pager's current page as the selected tab whenever the two
 * differ.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

/**
 * 替代匿名类: OrderListScreenKt$OrderListScreenView$2$1
 */
internal class OrderTabSelectionLambda(
    private val `$selectedTabIndex`: Int,
    private val `$pagerState`: PagerState,
    private val `$onTabSelected`: Function1<Int, Unit>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The check skips a tab that is already selected: index 2 with current page 2 calls
        // nothing, while current page 3 reports 3.
        if (`$selectedTabIndex` != `$pagerState`.currentPage) {
            `$onTabSelected`(`$pagerState`.currentPage)
        }
    }
}

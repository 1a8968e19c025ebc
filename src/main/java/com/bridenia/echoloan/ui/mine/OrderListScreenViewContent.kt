/*
 * Lays out the order list screen as a tab row stacked above a pager of order pages. All inputs are
 * held as constructor fields and rendered when the object is invoked.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.bridenia.echoloan.viewmodel.OrderListViewModel

class OrderListScreenViewContent(
    private val tabs: Array<String>,
    private val selectedTabIndex: Int,
    private val onTabSelected: (Int) -> Unit,
    private val isRefreshingInit: Boolean,
    private val uiState: OrderListViewModel.OrderListUiState,
    private val pagerState: PagerState,
    private val onGetOrdersList: () -> Unit
) {
    @Composable
    operator fun invoke() {
        Column {
            // 自定义分组标签页
            CustomTabs(
                modifier = Modifier.background(Color.White),
                tabs = tabs.toList(),
                selectedTabIndex = selectedTabIndex,
                onTabSelected = onTabSelected
            )
            // Column places the pager below the tabs. isRefreshingInit is passed on as the pager's
            // isRefreshing value.
            OrdersViewPager(
                isRefreshing = isRefreshingInit,
                uiState = uiState,
                pagerState = pagerState,
                onGetOrdersList = onGetOrdersList
            )
        }
    }
}

/*
 * Renders one pager page through OrdersPage: page 0 shows outstanding orders and page 1 shows
 * completed orders. Both pages share the same refresh flag and refresh callback.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import com.bridenia.echoloan.viewmodel.OrderListViewModel

class OrdersViewPagerContent(
    private val isRefreshingInit: Boolean,
    private val onGetOrdersList: () -> Unit,
    private val uiState: OrderListViewModel.OrderListUiState
) {
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // A page index other than 0 or 1 matches no branch and emits nothing, so that page stays
        // blank.
        when (page) {
            0 -> {
                OrdersPage(
                    isRefreshing = isRefreshingInit,
                    onRefresh = onGetOrdersList,
                    orders = uiState.outstandingOrders
                )
            }

            1 -> {
                OrdersPage(
                    isRefreshing = isRefreshingInit,
                    onRefresh = onGetOrdersList,
                    orders = uiState.completeOrders
                )
            }
        }
    }
}

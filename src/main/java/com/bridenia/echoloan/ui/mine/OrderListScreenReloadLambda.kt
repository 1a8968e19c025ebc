/*
 * Reload callback tied to one OrderListViewModel; each call runs loadOrders on that view model.
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.viewmodel.OrderListViewModel

/**
 * 替代匿名类: OrderListScreenKt$OrderListScreen$1
 */
internal class OrderListScreenReloadLambda(
    private val `$viewModel`: OrderListViewModel
) : Function0<Unit> {
    override fun invoke() {
        `$viewModel`.loadOrders()
    }
}

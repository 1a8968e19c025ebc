/*
 * Fills a lazy list scope with one OrderItem row per OrderBean, in list order; an empty list adds
 * no rows.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.ng.loan.dompet.model.OrderBean

class OrdersPageContent(private val ordersData: List<OrderBean>) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        val list = ordersData
        lazyColumn.items(list) { OrderItem(it) }
    }
}

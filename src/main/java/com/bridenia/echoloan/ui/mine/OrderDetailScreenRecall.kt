package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composable
import com.ng.loan.dompet.model.OrderBean

/** Recall lambda: re-invoke OrderDetailScreen with same orderBean. */
private class OrderDetailScreenRecall(private val orderBean: OrderBean) {
    /**
     * Passes the captured orderBean back so the restarted screen shows the same order.
     */
    @Composable
    fun Content() { OrderDetailScreen(orderBean) }
}

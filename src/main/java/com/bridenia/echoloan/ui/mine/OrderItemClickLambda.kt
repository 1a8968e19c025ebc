/*
 * Click handler for one order row that sends the order, turned into JSON by Gson, to the detail
 * destination through INav.
 */
package com.bridenia.echoloan.ui.mine

import com.google.gson.Gson
import com.ng.loan.dompet.nav.INav
import com.bridenia.echoloan.ui.nav.OrderDetailDestination
import com.ng.loan.dompet.model.OrderBean

/**
 * 替代匿名类: OrderListScreenKt$OrderItem$itemClick$1
 */
internal class OrderItemClickLambda(
    private val `$bean`: OrderBean?
) : Function0<Unit> {
    override fun invoke() {
        // With a null bean, orderJson is null and navigation still happens.
        val orderJson = `$bean`?.let { it -> Gson().toJson(it) }
        INav.navigateTo(OrderDetailDestination(orderJson))
    }
}

/*
 * Renders the automatic-repayment destination. The route carries the order and the repayment
 * parameters as optional JSON strings, and Gson decodes each one into its model before both go to
 * the screen.
 */
package com.bridenia.echoloan.ui.nav

import androidx.navigation.toRoute
import com.google.gson.Gson
import com.bridenia.echoloan.ui.home.AutomaticRepaymentScreen
import com.ng.loan.dompet.model.OrderBean
import com.ng.loan.dompet.model.RepayParam

internal data object NavLambda19 {

    /**
     * 自动还款页面（订单与还款参数以 JSON 传入，解析失败时为 null）
     */
    val lambda: NavLambda2 = { _, entry ->
        val destination = entry.toRoute<AutomaticRepaymentDestination>()
        val order = destination.orderJson?.takeIf { it.isNotEmpty() }?.let {
            // A null, empty or malformed string yields null instead of throwing, so
            // AutomaticRepaymentScreen can receive a missing order or repayment parameter.
            try {
                Gson().fromJson(it, OrderBean::class.java)
            } catch (e: Exception) {
                null
            }
        }
        val repay = destination.repayJson?.takeIf { it.isNotEmpty() }?.let {
            try {
                Gson().fromJson(it, RepayParam::class.java)
            } catch (e: Exception) {
                null
            }
        }
        AutomaticRepaymentScreen(
            order = order,
            repayParam = repay,
            superProduct = destination.superProduct,
        )
    }
}

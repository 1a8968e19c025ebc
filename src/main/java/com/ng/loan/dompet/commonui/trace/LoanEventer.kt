/*
 * Sends loan analytics events through AnalyticsTracker. One kind carries an order ID and the
 * current order type's text; the other carries a comma-joined list of order type labels.
 */
package com.ng.loan.dompet.commonui.trace

import app.analytics.AnalyticsTracker
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.OrderType
import java.util.TreeMap

object LoanEventer {
    fun trackOrder(eventName: String?, orderId: String?) {
        // Read on every call, even when a non-empty orderId makes it unused.
        val lastBizId = AppDataManager.getLastBizId()
        val params = TreeMap<String, String>()
        // A null or empty orderId falls back to the last business ID.
        if (orderId.isNullOrEmpty()) {
            params.put("OrderID", lastBizId)
        } else {
            params.put("OrderID", orderId)
        }
        params.put("loanType", AppDataManager.orderType.statusText)

        // A null event name is sent as an empty string.
        AnalyticsTracker.trackEventWithParams(eventName ?: "", params)
    }

    /**
     * Joins labels the same way as GeneralEventer.trackWithOrderTypes, so a code with no text
     * leaves an empty slot between commas.
     */
    fun trackLoanTypes(eventName: String, vararg orderType: Int) {
        val params = HashMap<String, String>()
        val types = StringBuilder()
        orderType.forEach {
            if (types.isNotEmpty()) {
                types.append(",")
            }
            types.append(OrderType.getOrderTypeText(it) ?: "")
        }
        params.put("loanType", types.toString())
        AnalyticsTracker.trackEventWithParams(eventName, params)
    }
}

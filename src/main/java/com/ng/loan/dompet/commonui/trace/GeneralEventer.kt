/*
 * Sends analytics events through AnalyticsTracker, either under a name read from an Intent extra
 * or with a "loanType" parameter listing order type labels.
 */
package com.ng.loan.dompet.commonui.trace

import android.content.Intent
import app.analytics.AnalyticsTracker
import com.ng.loan.dompet.model.OrderType

object GeneralEventer {
    fun trackFromIntent(intent: Intent?) {
        // A null intent, a missing extra or a blank name sends nothing.
        intent?.getStringExtra("eventCode")?.let { eventName ->
            if (eventName.isNotBlank()) {
                AnalyticsTracker.trackEvent(eventName)
            }
        }
    }

    fun trackWithOrderTypes(eventName: String, vararg orderType: Int) {
        val params = HashMap<String, String>()
        val types = StringBuilder()
        orderType.forEach {
            if (types.isNotEmpty()) {
                types.append(",")
            }
            // A code with no text still adds its separator. For example, three codes whose middle
            // one has no text give "A,,C".
            types.append(OrderType.getOrderTypeText(it) ?: "")
        }
        params.put("loanType", types.toString())
        AnalyticsTracker.trackEventWithParams(eventName, params)
    }
}

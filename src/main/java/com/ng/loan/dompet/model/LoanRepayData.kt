/*
 * Holds an optional list of CreateOrderInfo entries in a Serializable bean; the list is null by
 * default.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class LoanRepayData(
    var createOrders: List<CreateOrderInfo>? = null,
) : Serializable

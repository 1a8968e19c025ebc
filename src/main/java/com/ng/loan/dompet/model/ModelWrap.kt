/*
 * Pairs any value with an order type and a super-product flag, which default to NORMAL and false.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class ModelWrap<T>(
    var origin: T,
    val loanType: OrderType = OrderType.NORMAL,
    val superProduct: Boolean = false
)

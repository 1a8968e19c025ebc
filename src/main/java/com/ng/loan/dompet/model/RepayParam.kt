/*
 * Holds repayment options, and every field has a default, so RepayParam() alone is valid;
 * subtractAmount starts as the string "0".
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class RepayParam(
        var settle: Boolean = false,
        var subtractAmount: String = "0",
        var couponId: String? = null,
        var couponValue: String? = null,
        var selectedIndexes: String? = null) : Serializable

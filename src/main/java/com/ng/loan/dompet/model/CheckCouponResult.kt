/*
 * Serializable pair of a status code and a minimum loan amount; both may be null but must still be
 * passed.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class CheckCouponResult(
    var status: Int?,
    var minLoanAmount: String?
) : java.io.Serializable

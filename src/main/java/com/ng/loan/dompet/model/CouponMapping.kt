/*
 * Serializable, mutable pair that maps an indexes string to a coupon amount; both are required.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CouponMapping(
    var indexes: String,
    var couponAmount: String,
) : Serializable

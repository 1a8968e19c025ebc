/*
 * Result of claiming a coupon: a key, empty by default, and whether it succeeded.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class GainIncreaseCouponData(
    var key: String = "",

    /**领取状态*/
    var gainSuccess: Boolean
)

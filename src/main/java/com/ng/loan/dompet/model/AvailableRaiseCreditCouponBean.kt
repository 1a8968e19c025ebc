/*
 * Describes a coupon whose worth and type name default to empty strings, while isAvailable must
 * always be passed.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class AvailableRaiseCreditCouponBean(
    var worth: String = "",
    var isAvailable: Boolean,
    var couponTypeName: String = ""
) {
    /**
     * Wraps both string fields in single quotes, so empty values appear as ''.
     */
    override fun toString(): String {
        return "AvailableRaiseCreditCouponBean(worth='$worth', isAvailable=$isAvailable, couponTypeName='$couponTypeName')"
    }
}

/*
 * Describes one repayment stage as string amounts plus display flags, and decides whether a
 * discount shows by comparing the current and earlier totals as parsed numbers.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import app.liveness.ComposeUtils
import com.ng.loan.dompet.utils.NumberUtils
import java.io.Serializable

/**
 * planTitle's default is computed once from indexs at construction, so later changes to indexs do
 * not update it.
 */
@Keep
data class RepaymentBean(

    var indexs : Int,

    var shouldCapital : String?,

    var shouldOtherTotalFee : String?,

    var shouldInterest : String?,

    var shouldTotalAmount : String?,

    var preShouldTotalAmount : String?,

    var couponAmount : String?,

    var factTotalAmount : String?,

    var overdueBalance: String?,

    var shouldFine : String?,

    var shouldTime : Long?,

    var state : Int,

    var hasOverdue : Boolean = false,

    /**
     * Plan title, defaults to "Stage " with the index
     */
    var planTitle : String? = ComposeUtils.appendIntString(indexs, "Stage "),


    var planAmount : String? = "",


    var planAmountCoupon : String? = "",

    var planRepaymentDate : String? = "",

    var isExpanded : Boolean = true,

    var isEnabled : Boolean = true,

    var isChecked : Boolean = false,

    /**
     * Whether the line is displayed
     */
    var showLine : Boolean = true

) : Serializable {
    /**
     * True when the total differs from the previous total and is positive
     */
    val isShowDiscount: Boolean
        get() {
            // Either total being null yields false; the values are reread on every access.
            return if (shouldTotalAmount != null && preShouldTotalAmount != null) {
                // Example: if the totals parse to 80.0 and 100.0 the result is true; equal totals,
                // or a current total of 0.0, give false.
                NumberUtils.parseDouble(shouldTotalAmount!!) != NumberUtils.parseDouble(
                    preShouldTotalAmount!!
                ) &&
                        NumberUtils.parseDouble(shouldTotalAmount!!) > 0.0
            } else {
                false
            }

        }
}

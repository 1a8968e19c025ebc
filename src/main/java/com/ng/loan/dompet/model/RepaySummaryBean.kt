/*
 * Summarises a repayment as nullable string amounts plus its RepaymentBean list, so callers must
 * parse amounts and handle nulls.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class RepaySummaryBean(
        var applyAmount: String?,
        var couponAmount: String?,
        var paidAmount: String?,
        var penaltyAmount: String?,
        var unpaidAmount: String?,
        var repaymentList: List<RepaymentBean>?) : Serializable

/*
 * Groups past repayment records with a summary, and either part may be null.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class RepayBean(
        var historyRepaymentList: List<RepaymentRecordBean>?,
        var summaryInfo: RepaySummaryBean?) : Serializable

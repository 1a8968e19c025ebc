/*
 * Holds string and integer fields whose defaults are empty strings and -1 rather than null.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class PostalInfoBean(
    var beingRepayment: String? = "",
    var currentLoansOverdue: String? = "",
    var overdueDays: String? = "",
    var maxAmount: String? = "",
    var payMethod: Int? = -1,
    var paidDate: Int? = -1,

    )

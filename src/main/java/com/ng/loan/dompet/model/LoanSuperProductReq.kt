/*
 * Holds activity, client and mid identifiers for a loan product request; newFlow defaults to true.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class LoanSuperProductReq(
    val activityCode: String? = null,
    var activityId: String? = null,
    var mid: String? = null,
    var clientId: String? = null,
    var newFlow: Boolean = true
) : Serializable

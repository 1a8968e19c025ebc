/*
 * Pairs an admission flag, false by default, with an optional bank card record.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class AdmissionModel(
    var admission: Boolean = false,
    var bankCardBean: BankCardBean? = null
)

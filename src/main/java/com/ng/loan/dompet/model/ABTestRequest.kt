/*
 * Carries a key-value pair; all-default fields also give it a no-argument constructor.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class ABTestRequest(
    var key: String = "",
    var value: String = "",
)

/*
 * Wraps one nullable Boolean that is false, not null, when it is not passed.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class BooleanData constructor(
    var data: Boolean? = false
)

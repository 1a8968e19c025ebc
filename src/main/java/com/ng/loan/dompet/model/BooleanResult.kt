/*
 * Wraps one Boolean that must always be passed and can never be null.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class BooleanResult(
    var data: Boolean
)

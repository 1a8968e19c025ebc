/*
 * Pairs the boolean in data with the isAllowedList flag.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class RegisterStatus(
    var data: Boolean,
    var isAllowedList: Boolean
)

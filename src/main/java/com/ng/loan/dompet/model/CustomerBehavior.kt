/*
 * Data class pairing a mid string, empty by default, with a required integer dataType.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class CustomerBehavior(
    var mid: String = "",
    var dataType: Int,
)

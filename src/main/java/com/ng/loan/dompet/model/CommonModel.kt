/*
 * Same shape as BooleanData: one nullable Boolean that defaults to false.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class CommonModel constructor(
    var data: Boolean? = false
)

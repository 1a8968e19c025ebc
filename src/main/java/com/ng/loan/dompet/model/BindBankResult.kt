/*
 * Holds a nullable tied card id and a first-bind flag that defaults to false.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class BindBankResult(
    var tiedCardId: String? = null,
    var isFirstBind: Boolean = false,
)

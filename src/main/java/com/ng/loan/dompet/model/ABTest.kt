/*
 * Holds one A/B entry; defaults for every field also give it a no-argument constructor.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class ABTest(
    var key: String = "",
    var value: String = "",
    var label: Int = -1,
)

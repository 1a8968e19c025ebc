/*
 * Holds one nullable token, with @Keep to retain it under code shrinking.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class LicenseBean(
    var token: String?
)

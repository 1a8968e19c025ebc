/*
 * Carries upgrade details as nullable strings that default to empty; only version is read-only.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class UpgradeVerInfo(
    var updateLog: String? = "",
    var updateMode: String? = "",
    var updateChannel: String? = "",
    var downloadUrl: String? = "",
    val version: String? = ""
)

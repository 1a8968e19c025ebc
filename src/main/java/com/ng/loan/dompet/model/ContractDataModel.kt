/*
 * Immutable, serializable record of six optional string fields; each defaults to null, so callers
 * can pass any subset by name.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ContractDataModel(
    val did: String? = null,
    val userNo: String? = null,
    val mid: String? = null,
    val appName: String? = null,
    val bizId: String? = null,
    val riskGrade: String? = null,
) : Serializable

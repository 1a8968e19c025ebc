/*
 * Carries app identity fields and an optional target parameter object. Java serialization succeeds
 * only if a non-null targetCommonParamReq is itself serializable.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class PreValidationProductReq(
    var appName: String? = null,
    var clientId: String? = null,
    var mid: String? = null,
    var packageName: String? = null,
    var version: String? = null,
    val targetCommonParamReq: TargetCommonParamReq? = null
) : Serializable

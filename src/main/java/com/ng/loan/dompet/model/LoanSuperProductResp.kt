/*
 * Holds a loan product's app details, status, identifiers and two ContentItem lists, upper and
 * bottom. Every field is nullable; overdueFlag starts false but can still be set to null.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class LoanSuperProductResp(
    val appIcon: String? = null,
    var appName: String? = null,
    var appUrl: String? = null,
    var bizId: String? = null,
    var bottomItems: List<ContentItem>? = null,
    var clientId: String? = null,
    var lid: String? = null,
    var mid: String? = null,
    var overdueFlag: Boolean? = false,
    var packageName: String? = null,
    var status: String? = null,
    var upperItems: List<ContentItem>? = null,
    var version: String? = null,
    var contractTemplateCode: String? = null
) : Serializable

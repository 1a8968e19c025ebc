/*
 * Carries the fields of an anti-fraud request, all as nullable strings.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

/**
 * Each field defaults to an empty string, except countryCode, which defaults to NG, and
 * superProduct, which defaults to null.
 */
@Keep
data class TDAntiFraudReq(
    var mversion: String? = "",
    var cuversion: String? = "",
    var usversion: String? = "",
    var eventId: String? = "",
    var bizId: String? = "",
    var blackBox: String? = "",
    var frontImage: String? = "",
    var liveImage: String? = "",
    var countryCode: String? = "NG", //国家码
    var superProduct: String? = null
)

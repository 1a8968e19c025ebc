/*
 * Serializable liveness request data that derives its storage keys from channelType: each key
 * getter compares it with the trust-decision channel string and falls back to the advance entry
 * otherwise.
 */
package com.ng.loan.dompet.sdk.channel

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LiveDto(
    val mid: String? = "",
    val cusId: String? = "",
    val bizId: String? = "",
    var channelType: String? = "",
    var superProduct: Boolean = false,
    var liveStep: String? = "first"
) {
    /**
     * A null, empty or unrecognised channelType, including the default empty string, selects the
     * advance license key.
     */
    val licenseKey: String
        get() = if (channelType == LiveType.TRUST_DECISION.channel)
            LiveType.TRUST_DECISION.license else LiveType.ADVANCE.license

    val livingTimeoutKey: String
        get() = if (channelType == LiveType.TRUST_DECISION.channel)
            LiveType.TRUST_DECISION.result else LiveType.ADVANCE.result

    val uploadRecordKey: String get() = if (channelType == LiveType.TRUST_DECISION.channel) "trustdecision_live_record" else LiveType.ADVANCE.result

}

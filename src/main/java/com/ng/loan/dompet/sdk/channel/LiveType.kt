/*
 * Pairs each liveness vendor's channel identifier with its result key and license key.
 */
package com.ng.loan.dompet.sdk.channel

enum class LiveType(val channel: String, val result: String, val license: String) {
    ADVANCE("liveness_detection", "mx_liveness", "advance_3D_living_license"),
    TRUST_DECISION("trustdecision_live_result", "trustdecision_live_result", "trustdecision_live_license")
}

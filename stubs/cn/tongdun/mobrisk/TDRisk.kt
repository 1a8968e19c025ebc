// Stand-in for the TrustDecision (TongDun) device-risk SDK, a risk service that is not rebuilt:
// the "black box" it hands out is a device token, here one random id per process.
package cn.tongdun.mobrisk

import java.util.UUID

object TDRisk {
    private val token: String by lazy { UUID.randomUUID().toString().replace("-", "") }

    @JvmStatic
    fun getBlackBox(): String? = token

    /**
     * The TrustDecision liveness page, opened with a licence token. No licence server stands
     * behind this stand-in, so every token is refused through onError.
     */
    @JvmStatic
    fun showLiveness(licenseToken: String, callback: TDRiskLivenessCallback) =
        callback.onError("LICENSE_INVALID", "Liveness licence refused", UUID.randomUUID().toString())
}

/** The TrustDecision liveness page's answer. */
interface TDRiskLivenessCallback {
    fun onError(errorCode: String, errorMsg: String, sequenceId: String)
    fun onSuccess(result: String)
}

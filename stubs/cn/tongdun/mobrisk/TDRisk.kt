// Stand-in for the TrustDecision (TongDun) device-risk SDK, a risk service that is not rebuilt:
// the "black box" it hands out is a device token, here one random id per process.
package cn.tongdun.mobrisk

import java.util.UUID

object TDRisk {
    private val token: String by lazy { UUID.randomUUID().toString().replace("-", "") }

    @JvmStatic
    fun getBlackBox(): String? = token
}

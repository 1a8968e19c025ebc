/*
 * Chooses the liveness channel string from an A/B switch, defaulting to ADVANCE.
 */
package com.ng.loan.dompet.config

import com.ng.loan.dompet.sdk.channel.LiveType
import com.ng.loan.dompet.utils.LoggerUtils

object LiveHelper {

    /**
     * 根据开关 APP_LIVENESS_TRUST 决定活体检测渠道
     * - 开启：使用 TRUST_DECISION
     * - 关闭或出错：使用 ADVANCE
     */
    @JvmStatic
    fun resolveLiveChannel(): String {
        return try {
            val isOn = AccountManager.getInstance().isAbTestOn("APP_LIVENESS_TRUST")
            if (isOn) LiveType.TRUST_DECISION.channel else LiveType.ADVANCE.channel
        } catch (e: Throwable) {
            LoggerUtils.error("LiveHelper", "error message: ${e.message}")
            LiveType.ADVANCE.channel
        }
    }
}

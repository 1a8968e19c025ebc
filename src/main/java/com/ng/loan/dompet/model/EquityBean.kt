/*
 * Holds a bought equity package's pay state, refund state and validity window, with two checks
 * that compare the current Date().time milliseconds against that window. beforeEffective needs
 * payStatus 2 and the present not past either bound, while equityInEffective ignores payStatus and
 * only tests the window.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.util.Date

@Keep
data class EquityBean(
    var effectiveTime: Long,

    /**过期时间*/
    var expireTime: Long,

    var payStatus: Int,

    var orderId: String = "",

    var price: String = "",

    var refundStatus: Int?,
    /**
     * 商品包id
     */
    var packageId: Int
)

/**
 * 权益处于购买成功、未到生效时间
 */
fun beforeEffective(equityBean: EquityBean): Boolean {
    val now = Date().time
    /**
     * Both bounds are inclusive, so with effectiveTime 1000 and now 1000 this returns true and
     * equityInEffective also returns true.
     */
    if (equityBean.payStatus == 2 && now <= equityBean.effectiveTime && now <= equityBean.expireTime) {
        log("beforeEffective", equityBean, now)
        return true
    }
    log("not beforeEffective", equityBean, now)
    return false
}

/**
 * 权益处于生效时间内
 */
fun equityInEffective(equityBean: EquityBean): Boolean {
    val now = Date().time
    // An inclusive range; if effectiveTime is after expireTime, the range is empty and the result
    // is always false.
    return if (now in (equityBean.effectiveTime..equityBean.expireTime)) {
        log("equityInEffective", equityBean, now)
        true
    } else {
        log("not equityInEffective", equityBean, now)
        false
    }
}

private fun log(pre: String, equityBean: EquityBean, now: Long) {
}

/*
 * Fetches the risk SDK black box, logging around the call; a null result becomes an empty string.
 */
package com.ng.loan.dompet.sdk.channel

import cn.tongdun.mobrisk.TDRisk
import com.ng.loan.dompet.utils.LoggerUtils

internal fun fetchBlackBox(): String {
    LoggerUtils.info("TongDunCollection", "getBlackBoxInfo start...")
    val blackBox = TDRisk.getBlackBox() ?: ""
    LoggerUtils.info("TongDunCollection", "getBlackBoxInfo end blackBox:$blackBox")
    return blackBox
}

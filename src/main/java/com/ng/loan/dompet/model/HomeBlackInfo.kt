package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Serializable so it can be put in Intent or Bundle extras. A null blackStatus is distinct from
 * false.
 */
@Keep
data class HomeBlackInfo(
    /** 黑名单到期时间 */
    var blackExpiredTime: String?,
    /** 是否黑名单用户,开 true 关 false */
    var blackStatus: Boolean?,
    /** 黑名单提示tips */
    var blackTips: String?): Serializable

/*
 * Carries account status fields, all nullable and null by default: the two times are Longs, and
 * the flags and status are Strings.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class CheckAccountStatusResp constructor(
    var isInterrupt: String? = null,
    var delTime: Long? = null,
    var isLogicDel: String? = null,
    var status: String? = null,
    var admission: String? = null,  //准入
    var applyTime: Long? = null

    )

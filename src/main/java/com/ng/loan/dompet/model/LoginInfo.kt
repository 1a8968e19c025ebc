/*
 * Holds mid, userNo, staticKey and an integer isRegister, all nullable.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class LoginInfo(
    var mid: String? = null,
    var userNo: String? = null,
    var staticKey: String? = null,
    var isRegister: Int? = null
)

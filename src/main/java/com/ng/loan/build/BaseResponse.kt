/*
 * Wraps an API response; isSuccess accepts code "200" or "SUCCESS" and treats any other or null
 * code as failure.
 */
package com.ng.loan.build

import androidx.annotation.Keep

@Keep
data class BaseResponse<T>(
    var msg: String? = null,
    var code: String? = null,
    var result: T,
    var sign: String? = null,
    var message: String? = null
) {
    fun isSuccess(): Boolean {
        return code == OK || code == ADVANCEOK
    }

    companion object {
        const val OK = "200"
        const val ADVANCEOK = "SUCCESS"
    }
}

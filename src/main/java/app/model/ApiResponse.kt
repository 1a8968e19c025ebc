/*
 * Wraps a server reply around its payload result, alongside status code, messages and signature.
 */
package app.model

import androidx.annotation.Keep

/**对应服务器返回值，result为实际返回数据*/
@Keep
data class ApiResponse<T>(
    var msg: String? = null,
    /**状态码*/
    var code: String? = null,
    var result: T,
    /**签名*/
    var sign: String? = null,
    var message: String? = null
) {
    companion object {
        /**正常返回码*/
        const val OK: String = "200"
        const val ADVANCEOK: String = "SUCCESS"
    }

    /**
     * Comparing the constants first means a null code simply yields false, and either accepted
     * value counts as success.
     */
    val isSuccess: Boolean get() = (OK == code || ADVANCEOK == code)
}

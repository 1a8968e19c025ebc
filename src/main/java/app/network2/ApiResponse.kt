/*
 * Generic reply wrapper; isSuccess accepts only the code "200" or "SUCCESS", so a null or any
 * other code counts as failure.
 */
package app.network2

import androidx.annotation.Keep

@Keep
data class ApiResponse<T>(
    var msg: String? = null,
    var code: String? = null,
    var result: T,
    var sign: String? = null,
    var message: String?= null
) {

    companion object {
        const val OK = "200"
        const val SUCCESS = "SUCCESS"
    }

    fun isSuccess(): Boolean {
        return (OK == code || SUCCESS == code)
    }
}

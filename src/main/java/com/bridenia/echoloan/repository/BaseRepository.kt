/*
 * Turns a BaseResponse into its result, or throws BaseException when it is not a success. unwrap
 * and unwrapResult run the same check, and the extension routes through unwrapResult.
 */
package com.bridenia.echoloan.repository

import com.ng.loan.build.BaseResponse
import com.ng.loan.dompet.base.BaseException

open class BaseRepository {

    companion object {
        fun <T> unwrap(response: BaseResponse<T?>): T? {
            if (!response.isSuccess()) {
                // A missing msg becomes an empty message and a missing code becomes Unknown. A
                // success with a null result returns null without throwing.
                throw BaseException(response.msg ?: "", response.code ?: "Unknown")
            }
            return response.result
        }

        fun <T> unwrapResult(response: BaseResponse<T?>): T? {
            if (!response.isSuccess()) {
                throw BaseException(response.msg ?: "", response.code ?: "Unknown")
            }
            return response.result
        }
    }

}

/** response.unwrapResult(): the same as BaseRepository.unwrapResult(response). */
@Suppress("UNCHECKED_CAST")
fun <T> BaseResponse<out T?>.unwrapResult(): T? = BaseRepository.unwrapResult(this as BaseResponse<T?>)

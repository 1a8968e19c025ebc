/*
 * Unwraps raw as a BaseResponse and sets nextOperate to autoPull; any exception yields a fallback
 * carrying its message.
 */
package com.bridenia.echoloan.repository

import com.ng.loan.build.BaseResponse
import com.ng.loan.dompet.model.PreValidationProductResp

/** 贷款产品预校验结果解析：解包响应并写入 nextOperate；失败时返回带错误信息的结果。 */
internal fun LoanMainRepository.preCheckLoanProduct(
    autoPull: Boolean,
    raw: Any?,
): PreValidationProductResp =
    try {
        @Suppress("UNCHECKED_CAST")
        val base = raw as BaseResponse<PreValidationProductResp>
        // A null unwrapped value throws here and is caught like a failed cast.
        base.unwrapResult()!!.apply { nextOperate = autoPull }
    } catch (e: Exception) {
        PreValidationProductResp(
            nextOperate = autoPull,
            errorMsg = e.message,
        )
    }

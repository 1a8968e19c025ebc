/*
 * When the refund check fails, it toasts the error message and then clears the model's refund
 * status to null.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.base.BaseException
import com.ng.loan.dompet.utils.ToastUtil

class CheckRefundErrorHandler(
    private val model: MainViewModel
) : (BaseException) -> Unit {
    override fun invoke(error: BaseException) {
        ToastUtil.showToast(error.errorMessage)
        model.setRefundStatus(null)
    }
}

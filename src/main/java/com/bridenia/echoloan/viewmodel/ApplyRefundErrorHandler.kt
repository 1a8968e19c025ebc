/*
 * When applying a refund fails, it toasts the error message and then reports false as the refund
 * result.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.base.BaseException
import com.ng.loan.dompet.utils.ToastUtil

class ApplyRefundErrorHandler(
    private val model: MainViewModel
) : (BaseException) -> Unit {
    override fun invoke(error: BaseException) {
        ToastUtil.showToast(error.errorMessage)
        MainViewModel.handleRefundResult(model, false)
    }
}

/*
 * Shows the failed coupon query's errorMessage as a toast, as a stateless singleton callback.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.base.BaseException
import com.ng.loan.dompet.utils.ToastUtil

internal object QueryCouponsErrorHandler : (BaseException) -> Unit {
    override fun invoke(error: BaseException) {
        ToastUtil.showToast(error.errorMessage)
    }
}

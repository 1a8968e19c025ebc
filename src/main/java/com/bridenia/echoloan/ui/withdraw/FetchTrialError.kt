/*
 * Trial-fetch failure callback that toasts the exception's errorMessage rather than its message.
 */
package com.bridenia.echoloan.ui.withdraw

import com.ng.loan.dompet.base.BaseException
import com.ng.loan.dompet.utils.ToastUtil

object FetchTrialError : (BaseException)  -> Unit {
    override fun invoke(it: BaseException) {
        ToastUtil.showToast(it.errorMessage)
    }
}

/*
 * Failure callback for loading withdraw info: logs the exception message under the view model's
 * tag, then toasts its errorMessage.
 */
package com.bridenia.echoloan.ui.withdraw

import com.ng.loan.dompet.base.BaseException
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.ToastUtil

object InitDataError : (BaseException)  -> Unit {
    override fun invoke(it: BaseException){
        LoggerUtils.error("WithdrawLoanViewModel","Error loading withdraw info: ${it.message}")
        ToastUtil.showToast(it.errorMessage)
    }
}

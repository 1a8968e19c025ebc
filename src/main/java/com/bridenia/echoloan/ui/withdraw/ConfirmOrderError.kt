/*
 * Order-confirmation failure callback that shows the exception's message in a toast.
 */
package com.bridenia.echoloan.ui.withdraw

import com.ng.loan.dompet.base.BaseException
import com.ng.loan.dompet.utils.ToastUtil

object ConfirmOrderError : (BaseException)  -> Unit {
    override fun invoke(e: BaseException) {
        ToastUtil.showToast(e.message)
    }
}

/*
 * Shows the failure's message as a toast when saving push order data fails.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.base.BaseException
import com.ng.loan.dompet.utils.ToastUtil

private object PushOrderDataFailureHandler : (BaseException) -> Unit {
    override fun invoke(error: BaseException) {
        ToastUtil.showToast(error.message)
    }
}

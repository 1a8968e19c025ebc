/*
 * Bank-card query failure callback used by queryBindBankCards; toasts the exception's
 * errorMessage.
 */
package com.bridenia.echoloan.ui.withdraw

import com.ng.loan.dompet.base.BaseException
import com.ng.loan.dompet.utils.ToastUtil

object QueryBankCardsError : (BaseException)  -> Unit {
    override fun invoke(it: BaseException){
        ToastUtil.showToast(it.errorMessage)
    }
}

/*
 * When fetching products fails, it prints the stack trace and logs the message, then passes null
 * main data to the model before toasting the error.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.base.BaseException
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.ToastUtil

class FetchProductsErrorHandler(
    private val model: MainViewModel
) : (BaseException) -> Unit {
    override fun invoke(exception: BaseException) {
        exception.printStackTrace()
        LoggerUtils.error("MainViewModel", "fetchProducts--onError--${exception.errorMessage}")
        // Null goes down the same handleMainData path that a null success response takes.
        MainViewModel.handleMainData(model, null)
        ToastUtil.showToast(exception.errorMessage)
    }
}

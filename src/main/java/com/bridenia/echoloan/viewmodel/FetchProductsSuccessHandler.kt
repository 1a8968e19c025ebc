/*
 * Logs the possibly null product response at error level, then passes it unchanged to the model's
 * main data handling.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.model.LoanMainBean
import com.ng.loan.dompet.utils.LoggerUtils

class FetchProductsSuccessHandler(
    private val model: MainViewModel
) : (LoanMainBean?) -> Unit {
    override fun invoke(response: LoanMainBean?) {
        LoggerUtils.error("MainViewModel", "fetchProducts--onNext--$response")
        MainViewModel.handleMainData(model, response)
    }
}

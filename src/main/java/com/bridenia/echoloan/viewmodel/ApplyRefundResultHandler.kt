/*
 * Passes the possibly null refund-apply result unchanged to the model's refund result handling.
 */
package com.bridenia.echoloan.viewmodel

class ApplyRefundResultHandler(
    private val model: MainViewModel
) : (Boolean?) -> Unit {
    override fun invoke(result: Boolean?) {
        MainViewModel.handleRefundResult(model, result)
    }
}

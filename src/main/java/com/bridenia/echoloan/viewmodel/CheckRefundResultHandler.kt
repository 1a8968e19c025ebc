/*
 * Stores the possibly null refund status string on the model as-is.
 */
package com.bridenia.echoloan.viewmodel

class CheckRefundResultHandler(
    private val model: MainViewModel
) : (String?) -> Unit {
    override fun invoke(status: String?) {
        model.setRefundStatus(status)
    }
}

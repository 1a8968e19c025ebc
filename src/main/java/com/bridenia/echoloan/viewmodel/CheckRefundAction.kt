/*
 * Suspending request body that asks the main repository for the refund status and returns its
 * string.
 */
package com.bridenia.echoloan.viewmodel

import kotlinx.coroutines.CoroutineScope

class CheckRefundAction(
    private val model: MainViewModel
) : suspend CoroutineScope.() -> String {
    override suspend fun invoke(scope: CoroutineScope): String {
        return model.getMainRepository().checkRefund2()
    }
}

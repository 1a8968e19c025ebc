/*
 * Suspending request body that asks the main repository to apply a refund, returning its Boolean
 * outcome.
 */
package com.bridenia.echoloan.viewmodel

import kotlinx.coroutines.CoroutineScope

class ApplyRefundAction(
    private val model: MainViewModel
) : suspend CoroutineScope.() -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return model.getMainRepository().applyRefund2()
    }
}

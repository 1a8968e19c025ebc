/*
 * Suspend block that takes no notice of its coroutine scope and only calls the captured order-list
 * loading callback.
 */
package com.bridenia.echoloan.ui.mine

import kotlinx.coroutines.CoroutineScope

/**
 * 替代匿名类: OrderListScreenKt$OrderListScreenView$3$1
 */
internal class OrderGetOrdersListLambda(
    private val `$onGetOrdersList`: Function0<Unit>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        `$onGetOrdersList`()
    }
}

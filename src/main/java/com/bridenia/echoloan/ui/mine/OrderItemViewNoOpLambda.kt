/*
 * Shared do-nothing click callback; calling it has no effect and returns Unit.
 */
package com.bridenia.echoloan.ui.mine

/**
 * 替代匿名类: OrderListScreenKt$OrderItemView$1
 */
internal object OrderItemViewNoOpLambda : Function0<Unit> {
    override fun invoke() = Unit
}

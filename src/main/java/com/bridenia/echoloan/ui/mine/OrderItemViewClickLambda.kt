/*
 * Row click wrapper that calls the optional item callback when one was supplied, and does nothing
 * when it is null.
 */
package com.bridenia.echoloan.ui.mine

/**
 * 替代匿名类: OrderListScreenKt$OrderItemView$2$1
 */
internal class OrderItemViewClickLambda(
    private val `$itemClick`: (Function0<Unit>)?
) : Function0<Unit> {
    override fun invoke() {
        val it = `$itemClick`
        if (it != null) {
            it()
        }
    }
}

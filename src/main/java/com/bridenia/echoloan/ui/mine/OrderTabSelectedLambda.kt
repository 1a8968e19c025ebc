/*
 * Forwarding callback that passes each selected tab index unchanged to the wrapped onTabSelected
 * function.
 */
package com.bridenia.echoloan.ui.mine

/**
 * 替代匿名类: OrderListScreenKt$OrderListScreenView$5$1$1$1
 */
internal class OrderTabSelectedLambda(
    private val `$onTabSelected`: Function1<Int, Unit>
) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        `$onTabSelected`(p1)
    }
}

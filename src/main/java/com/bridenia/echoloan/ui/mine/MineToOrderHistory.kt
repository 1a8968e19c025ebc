/*
 * Forwards each invocation to the order history callback given at construction.
 */
package com.bridenia.echoloan.ui.mine

internal class MineToOrderHistory(
    private val toOrderListHistory: () -> Unit
) : () -> Unit {
    override fun invoke() {
        toOrderListHistory.invoke()
    }
}

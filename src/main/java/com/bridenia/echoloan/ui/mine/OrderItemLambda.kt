/*
 * Restart block for OrderItem that calls the row again with the same captured bean and change
 * mask, after setting the lowest bit, which Compose reads as forcing the call to run rather than
 * skip.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.ng.loan.dompet.model.OrderBean

/**
 * 替代匿名类: OrderListScreenKt$OrderItem$2
 */
internal class OrderItemLambda(
    private val `$bean`: OrderBean?,
    private val `$changed`: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(`$composer`: Composer?, `$force`: Int) {
        OrderItem(`$bean`, `$composer`, updateChangedFlags(`$changed` or 1))
    }
}

/*
 * Restart block for EmptyOrdersView: when Compose restarts that scope, invoke calls the composable
 * again with the saved change mask, its lowest bit set so the call runs instead of being skipped.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * 替代匿名类: OrderListScreenKt$EmptyOrdersView$2
 */
internal class EmptyOrdersViewLambda(
    private val `$changed`: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(`$composer`: Composer?, `$force`: Int) {
        EmptyOrdersView(`$composer`, updateChangedFlags(`$changed` or 1))
    }
}

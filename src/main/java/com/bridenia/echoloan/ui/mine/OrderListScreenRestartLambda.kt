/*
 * Restart block for OrderListScreen: on restart it calls the screen again with the saved change
 * mask, its lowest bit set so the call runs rather than being skipped.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * 替代匿名类: OrderListScreenKt$OrderListScreen$3
 */
internal class OrderListScreenRestartLambda(
    private val `$changed`: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(`$composer`: Composer?, `$force`: Int) {
        OrderListScreen(`$composer`, updateChangedFlags(`$changed` or 1))
    }
}

/*
 * Restart block for the first preview scope; invoke only calls updateChangedFlags on the saved
 * mask with its lowest bit set, and renders no composable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * 替代匿名类: OrderListScreenKt$OrderListItemPreview$1
 */
internal class OrderListItemPreviewFirstLambda(
    private val `$changed`: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(`$composer`: Composer?, `$force`: Int) {
        updateChangedFlags(`$changed` or 1)
    }
}

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

internal class OrdersViewPreViewUpdate2(val changed: Int) : Lambda<Unit>(2),
    kotlin.jvm.functions.Function2<Composer?, Int, Unit> {
    /**
     * Composer and p2 go unread; or 1 forces bit 0 on, so 4 becomes 5.
     */
    override fun invoke(
        p1: Composer?,
        p2: Int
    ) {
        // Recompose flags derived from the captured changed mask; the result is not used.
        updateChangedFlags(changed or 1)
    }
}

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

internal class OrdersViewPreViewUpdate1(val changed: Int) : Lambda<Unit>(2),
    kotlin.jvm.functions.Function2<Composer?, Int, Unit> {
    /**
     * Both arguments are ignored; or 1 sets the lowest bit, so changed 6 becomes 7.
     */
    override fun invoke(
        p1: Composer?,
        p2: Int
    ) {
        // Recompose flags derived from the captured changed mask; the result is not used.
        updateChangedFlags(changed or 1)
    }
}

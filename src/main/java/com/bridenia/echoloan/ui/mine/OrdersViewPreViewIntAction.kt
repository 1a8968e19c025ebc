/*
 * Shared callback object for any (Int) -> Unit parameter; the Int argument is ignored.
 */
package com.bridenia.echoloan.ui.mine

import kotlin.jvm.internal.Lambda

internal object OrdersViewPreViewIntAction : Lambda<Unit>(1), kotlin.jvm.functions.Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        // No-op preview.
    }
}

/*
 * Shared zero-argument callback object, usable wherever a () -> Unit is expected.
 */
package com.bridenia.echoloan.ui.mine

import kotlin.jvm.internal.Lambda

internal object OrdersViewPreViewAction : Lambda<Unit>(0), kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        // No-op preview.
    }
}

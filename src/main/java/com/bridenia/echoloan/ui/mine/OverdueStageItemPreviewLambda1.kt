/*
 * Stores only the caller's change flags. invoke sets bit 0, passes them through
 * updateChangedFlags, and calls no composable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

private class OverdueStageItemPreviewLambda1(
    private val changed: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        updateChangedFlags(changed or 1)
    }
}

/*
 * Stores one ChooseCouponsScreen call's arguments and flags so Compose can invoke it again; the
 * suppression permits references that Kotlin would otherwise treat as invisible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bridenia.echoloan.ui.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Re-runs ChooseCouponsScreen with the same arguments when its scope recomposes.
internal class ChooseCouponsScreenRestart(
    private val bizId: String,
    private val orderAmount: String,
    private val couponId: String,
    private val selectedIndexes: String,
    private val changedFlags: Int,
    private val defaultFlags: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, changed: Int) {
        ChooseCouponsScreen(
            bizId,
            orderAmount,
            couponId,
            selectedIndexes,
            composer,
            updateChangedFlags(changedFlags or 1),
            defaultFlags
        )
    }
}

/*
 * Stores one CouponCard call's coupon, selection state, click handler and flags so Compose can
 * invoke it again; the suppression permits otherwise invisible references.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bridenia.echoloan.ui.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.ng.loan.dompet.model.CouponsBean

// Re-runs CouponCard with the same arguments when its scope recomposes.
internal class CouponCardRestart(
    private val coupon: CouponsBean,
    private val isSelected: Boolean,
    private val onClick: () -> Unit,
    private val changedFlags: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, changed: Int) {
        // Only the stored flags are used, with their lowest bit set; no default-flags value is
        // kept here.
        CouponCard(coupon, isSelected, onClick, composer, updateChangedFlags(changedFlags or 1))
    }
}

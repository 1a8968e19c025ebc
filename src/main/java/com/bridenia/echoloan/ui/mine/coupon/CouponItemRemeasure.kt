/*
 * Flips remeasureRequesterState, which CouponItemMeasurePolicy reads, and sets the constraint
 * set's FH9Ou flag.
 */
package com.bridenia.echoloan.ui.mine.coupon

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

internal class CouponItemRemeasure(
    private val remeasureRequesterState: MutableState<Boolean?>,
    private val constraintSet: ConstraintSetForInlineDsl,
) : Function0<Unit> {
    override fun invoke() {
        // The !! throws while the state is null.
        remeasureRequesterState.value = !remeasureRequesterState.value!!
        constraintSet.FH9Ou = true
    }
}

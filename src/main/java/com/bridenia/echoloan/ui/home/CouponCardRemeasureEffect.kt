/*
 * Each call flips remeasureRequesterState, so its value always changes and its readers are
 * invalidated, and sets constraintSet.FH9Ou to true.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class CouponCardRemeasureEffect(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : Function0<Unit> {
    override fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.FH9Ou = true
    }
}

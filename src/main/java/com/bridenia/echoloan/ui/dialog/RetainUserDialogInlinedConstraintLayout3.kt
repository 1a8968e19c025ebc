/*
 * Flips remeasureRequesterState so that its readers see a new value, then sets FH9Ou on the
 * constraint set to true. A second call flips the boolean back, but FH9Ou stays true.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class RetainUserDialogInlinedConstraintLayout3(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl,
) : Function0<Unit> {
    override fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.FH9Ou = true
    }
}

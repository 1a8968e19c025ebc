package com.bridenia.echoloan.ui.dialog

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Seeds both states with the scope's constraint set the first time; afterwards sends it to the channel.
 */
class ConstraintSetUpdate(private val scope: ConstraintLayoutScope, private val start: MutableState<RawConstraintSet?>, private val end: MutableState<RawConstraintSet?>, private val channel: Channel<RawConstraintSet>) : () -> Unit {
    override fun invoke() {
        val set = RawConstraintSet(scope.ahe84_2.YzG_2())
        // If either state is null, both are set to the same set, so start and end match.
        if (start.value == null || end.value == null) {
            start.value = set
            end.value = start.value
        } else {
            // Later sets go only to the channel; start and end keep their first value.
            channel.apcE(set)
        }
    }
}

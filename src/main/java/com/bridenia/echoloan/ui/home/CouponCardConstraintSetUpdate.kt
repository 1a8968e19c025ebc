/*
 * Produces a RawConstraintSet from the layout scope on each call and decides where it goes: while
 * either state is empty, both are seeded with it; otherwise it is passed to the channel.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class CouponCardConstraintSetUpdate(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val set = RawConstraintSet(scope.ahe84_2.YzG_2())
        // The first set seeds both states; later sets go through the channel.
        if (start.value != null && end.value != null) {
            channel.apcE(set)
        } else {
            start.value = set
            // end reads back the set just stored in start, so both states begin equal.
            end.value = start.value
        }
    }
}

/*
 * Constraint block bound to one vertical anchor: the first link targets the guideline, the second
 * carries the block's only nonzero offset, and a single Dimension is assigned through the evbL[0]
 * setter.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.foundation.gjs_2
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.N7R5_2

// Spans from the guideline to the parent's other side with a 20dp margin.
internal class CouponCardInsetConstraint(
    private val guideline: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        N7R5_2.mC3pzn(it.gjs, guideline, 0.0f, 6)
        // 20.dp.value is the plain float 20f, used as the margin of this link.
        N7R5_2.mC3pzn(it.UF, it.nZ.mC3pzn, 20.dp.value, 4)
        gjs_2.N7R5(it.mC3pzn, it.nZ.gjs, 0.0f, 6)
        gjs_2.N7R5(it.lVGhy, it.nZ.UF, 0.0f, 6)
        // Unlike the guideline block, this one leaves the evbL[1] setter untouched.
        it.Qd7y.nZ(it, ConstrainScope.evbL[0], Dimension.Companion.ahe84())
    }
}

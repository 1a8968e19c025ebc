/*
 * Constraint block bound to one vertical anchor: it makes four zero-offset anchor links, only one
 * of which targets the stored guideline, then assigns the same Dimension value through two setters
 * keyed by ConstrainScope.evbL entries.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.foundation.gjs_2
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.N7R5_2

// Spans from the parent's side to the guideline over the full parent height.
internal class CouponCardGuidelineConstraint(
    private val guideline: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        N7R5_2.mC3pzn(it.gjs, it.nZ.nZ, 0.0f, 6)
        // This is the only link that depends on the constructor argument; the rest reach anchors
        // through it.nZ.
        N7R5_2.mC3pzn(it.UF, guideline, 0.0f, 6)
        gjs_2.N7R5(it.mC3pzn, it.nZ.gjs, 0.0f, 6)
        gjs_2.N7R5(it.lVGhy, it.nZ.UF, 0.0f, 6)
        it.Qd7y.nZ(it, ConstrainScope.evbL[0], Dimension.Companion.ahe84())
        it.FH9Ou.nZ(it, ConstrainScope.evbL[1], Dimension.Companion.ahe84())
    }
}

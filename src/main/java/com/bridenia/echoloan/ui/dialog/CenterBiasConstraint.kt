/*
 * Provides a shared, stateless constraint block: each call ties the element's two horizontal
 * anchors to one reference with zero margins, then sets the vertical bias.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.BaseHorizontalAnchorable
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.core.parser.CLNumber

/**
 * Anchors to the parent and sets the vertical bias to 0.
 */
object CenterBiasConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        ConstrainScope.ahe84(constrainAs, constrainAs.nZ)
        val parent = constrainAs.nZ

        (constrainAs.mC3pzn as BaseHorizontalAnchorable).ahe84(parent.gjs, 0.dp, 0.dp)
        (constrainAs.lVGhy as BaseHorizontalAnchorable).ahe84(parent.UF, 0.dp, 0.dp)
        // A bias of 0 keeps the element at the top of its anchored span.
        constrainAs.N7R5.UdL("vBias", CLNumber(0.0f))
    }
}

/*
 * Pins a layout child to the parent's top-start corner, 28 dp down from the top and 20 dp in from
 * the start edge.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object TopStartConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        val parent = constrainAs.parent
        constrainAs.top.linkTo(parent.top, margin = 28.dp)
        constrainAs.start.linkTo(parent.start, margin = 20.dp)
    }
}

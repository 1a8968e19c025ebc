/*
 * Places a layout child 20 dp below the given list reference and 28 dp above the parent's bottom
 * edge.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * list must be a reference from the same ConstraintLayout as the child being constrained.
 */
class ListConstraints(private val list: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(list.bottom, margin = 20.dp)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom, margin = 28.dp)
    }
}

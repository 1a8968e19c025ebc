/*
 * Constrains a layout child to its parent's top and end edges with no margins, so it sits in the
 * top-end corner.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.constraintlayout.compose.ConstrainScope

object CenterConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        val parent = constrainAs.parent
        constrainAs.top.linkTo(parent.top)
        constrainAs.end.linkTo(parent.end)
    }
}

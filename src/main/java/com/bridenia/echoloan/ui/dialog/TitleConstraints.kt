/*
 * Places a layout child 21 dp below the given title reference; only the top edge is linked here,
 * with no horizontal link set.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TitleConstraints(private val title: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(title.bottom, margin = 21.dp)
    }
}

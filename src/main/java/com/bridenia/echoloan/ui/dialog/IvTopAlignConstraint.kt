/*
 * Links an element to ivBgRef through the scope's helper, then joins one of its anchors to an
 * anchor of ivTopRef with no margin, so it is placed relative to both references.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.foundation.gjs_2
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class IvTopAlignConstraint(private val ivBgRef: ConstrainedLayoutReference, private val ivTopRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        ConstrainScope.ahe84(constrainAs, ivBgRef)
        gjs_2.N7R5(constrainAs.mC3pzn, ivTopRef.UF, 0.dp, 6)
    }
}

/*
 * Constrains an element against the ivBgRef reference: two of its anchors match two of that
 * reference's anchors with no margin, and a third sits 98 dp from another anchor.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.foundation.gjs_2
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.N7R5_2

class IvBgSizeConstraint(private val ivBgRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        N7R5_2.mC3pzn(constrainAs.gjs, ivBgRef.nZ, 0.dp, 6)
        N7R5_2.mC3pzn(constrainAs.UF, ivBgRef.mC3pzn, 0.dp, 6)
        gjs_2.N7R5(constrainAs.lVGhy, ivBgRef.UF, 98.dp, 4)
    }
}

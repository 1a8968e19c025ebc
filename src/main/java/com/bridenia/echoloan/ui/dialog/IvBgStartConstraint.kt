/*
 * Offsets an element from the ivBgRef reference by 20 dp on two anchors, linking each of the
 * element's anchors to a different anchor of that reference.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.foundation.gjs_2
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.N7R5_2

class IvBgStartConstraint(private val ivBgRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        N7R5_2.mC3pzn(constrainAs.UF, ivBgRef.mC3pzn, 20.dp, 4)
        gjs_2.N7R5(constrainAs.mC3pzn, ivBgRef.gjs, 20.dp, 4)
    }
}

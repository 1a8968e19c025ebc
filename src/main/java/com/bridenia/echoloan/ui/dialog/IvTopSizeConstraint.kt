/*
 * Links an element through the scope's helper to a reference taken from the scope itself, then
 * sets one anchor 30 dp from an anchor of ivTopRef.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.foundation.gjs_2
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class IvTopSizeConstraint(private val ivTopRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        ConstrainScope.ahe84(constrainAs, constrainAs.nZ)
        gjs_2.N7R5(constrainAs.mC3pzn, ivTopRef.gjs, 30.dp, 4)
    }
}

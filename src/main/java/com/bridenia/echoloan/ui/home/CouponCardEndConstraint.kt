/*
 * Stateless constraint block: each call links three anchors of the given scope to anchors reached
 * through its nZ member, all with zero offset, so every call yields identical constraints.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.foundation.gjs_2
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.N7R5_2

internal object CouponCardEndConstraint :
    (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        N7R5_2.mC3pzn(it.UF, it.nZ.mC3pzn, 0.dp.value, 4)
        gjs_2.N7R5(it.mC3pzn, it.nZ.gjs, 0.0f, 6)
        gjs_2.N7R5(it.lVGhy, it.nZ.UF, 0.0f, 6)
    }
}

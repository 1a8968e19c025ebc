/*
 * Semantics block that stores the given measurer as the node's designInfoProvider, exposing its
 * design information through the semantics tree.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

internal class CouponCardConstraintLayoutLambda4(private val measurer: Measurer2) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.designInfoProvider = measurer
    }
}

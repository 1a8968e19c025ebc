/*
 * Semantics block for a ConstraintLayout that stores the given measurer as the designInfoProvider
 * property of the node being described.
 */
package com.bridenia.echoloan.ui.mine.coupon

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

/**
 *@describe ConstraintLayout的semantics块，将测量器写入语义属性
 * @param measurer 布局测量器
 */
class CouponItemSemanticsLambda(
    private val measurer: Measurer2,
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }
}

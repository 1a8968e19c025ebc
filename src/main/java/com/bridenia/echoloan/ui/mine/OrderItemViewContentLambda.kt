/*
 * Restart block for OrderItemView that keeps every argument of the earlier call and passes them
 * back when Compose restarts that scope. Those arguments include the nullable description texts,
 * the visibility and state flags, and both optional click callbacks. Compose spreads the change
 * bits for this many parameters over two Int masks, $changed and $changed1. The $default mask
 * marks which parameters took their default values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * 替代匿名类: OrderListScreenKt$OrderItemView$4
 */
internal class OrderItemViewContentLambda(
    private val `$modifier`: Modifier,
    private val `$statusTitle`: String,
    private val `$loanAmount`: String,
    private val `$loanAmountDesc`: String?,
    private val `$paymentRemaining`: String,
    private val `$startDate`: String,
    private val `$startDateDesc`: String?,
    private val `$repaymentDate`: String,
    private val `$repaymentDateDesc`: String?,
    private val `$isOverdue`: Boolean,
    private val `$isEnabled`: Boolean,
    private val `$visibleRepaymentDate`: Boolean,
    private val `$visiblePaymentRemaining`: Boolean,
    private val `$visibleButton`: Boolean,
    private val `$visibleArrow`: Boolean,
    private val `$itemClick`: Function0<Unit>?,
    private val `$repayClick`: Function0<Unit>?,
    private val `$changed`: Int,
    private val `$changed1`: Int,
    private val `$default`: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * Only the first mask gets the force bit (or 1), because that bit is read from $changed alone;
     * $changed1 goes through updateChangedFlags without it. $default is passed unchanged, so
     * parameters that used defaults first time use them again. The parameters are named, so the
     * composer and the three masks come last.
     */
    override fun invoke(`$composer`: Composer?, `$force`: Int) {
        OrderItemView(
            modifier = `$modifier`,
            statusTitle = `$statusTitle`,
            loanAmount = `$loanAmount`,
            loanAmountDesc = `$loanAmountDesc`,
            paymentRemaining = `$paymentRemaining`,
            startDate = `$startDate`,
            startDateDesc = `$startDateDesc`,
            repaymentDate = `$repaymentDate`,
            repaymentDateDesc = `$repaymentDateDesc`,
            isOverdue = `$isOverdue`,
            isEnabled = `$isEnabled`,
            visibleRepaymentDate = `$visibleRepaymentDate`,
            visiblePaymentRemaining = `$visiblePaymentRemaining`,
            visibleButton = `$visibleButton`,
            visibleArrow = `$visibleArrow`,
            itemClick = `$itemClick`,
            repayClick = `$repayClick`,
            `$composer`,
            updateChangedFlags(`$changed` or 1),
            updateChangedFlags(`$changed1`),
            `$default`
        )
    }
}

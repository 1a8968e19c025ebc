/*
 * Handles a tap on the plus button of the order confirmation screen: it asks the view model for
 * the amount one step up, stores it, refreshes the seek bar and product detail, then reports the
 * step to analytics.
 */
package com.bridenia.echoloan.ui.withdraw

import app.analytics.AnalyticsTracker
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.utils.LoggerUtils

/**
 * 描述: 贷款增加逻辑
 * 每次点击 "+" 按钮时调用，将金额增加一步
 */
class WithdrawLoanAmountAdd(private val viewModel: WithdrawLoanViewModel) : () -> Unit {
    override fun invoke() {
        val nextAmount = viewModel.stepAmount(viewModel.amount, true)
        LoggerUtils.info(viewModel.logTag, "amountAdd nextAmount=$nextAmount")
        viewModel.setAmount(nextAmount)
        // Both refreshes run only after setAmount has stored the new amount.
        viewModel.updateSeekBarState()
        viewModel.fillProductDetail()

        // 埋点
        val currentAmount = viewModel.amount
        // currentAmount is read after setAmount, so it reports the stored amount after the step,
        // not the amount before the tap.
        AnalyticsTracker.trackEventWithParams(
            "Order_confirmation_amount_add",
            hashMapOf(
                "currentAmount" to currentAmount,
                "nextAmount" to nextAmount,
                "OrderID" to AppDataManager.getLastBizId()
            )
        )
        TrackEventHelper.trackButtonUploadNow(null, "Order_confirmation", "Plus")
    }
}

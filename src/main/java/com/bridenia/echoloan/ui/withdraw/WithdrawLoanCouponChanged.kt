/*
 * Handles the amount coupon toggle by storing it on the view model, refreshing coupon flags and
 * then recomputing the amount range.
 */
package com.bridenia.echoloan.ui.withdraw

import com.ng.loan.dompet.commonui.trace.TrackEventHelper

/**
 * 描述: 贷款优惠券逻辑
 * 优惠券 toggle 切换时调用
 */
class WithdrawLoanCouponChanged(private val viewModel: WithdrawLoanViewModel) : (Boolean) -> Unit {
    override fun invoke(isCheck: Boolean) {
        TrackEventHelper.trackButtonUploadNow(
            null, "Order_confirmation", "Coupon"
        )
        viewModel.increaseCouponEnabled = isCheck
        viewModel.refreshCouponFlags()
        viewModel.configureAmountRange()
    }
}

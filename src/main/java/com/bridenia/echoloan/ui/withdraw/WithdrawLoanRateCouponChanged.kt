/*
 * Handles the rate coupon toggle by storing it on the view model and refreshing coupon flags;
 * unlike the amount coupon handler, it leaves the amount range unchanged.
 */
package com.bridenia.echoloan.ui.withdraw

import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.utils.LoggerUtils

/**
 * 描述: 贷款利率优惠券逻辑
 * 利率优惠券 toggle 切换时调用
 */
class WithdrawLoanRateCouponChanged(private val viewModel: WithdrawLoanViewModel) : (Boolean) -> Unit {
    override fun invoke(isCheck: Boolean) {
        TrackEventHelper.trackButtonUploadNow(
            null, "Order_confirmation", "RateCoupon"
        )
        viewModel.rateCouponEnabled = isCheck
        LoggerUtils.info(viewModel.logTag, "updateRateCouponCheckState,rateCouponIsCheck=$isCheck")
        viewModel.refreshCouponFlags()
    }
}

/*
 * Result callback for the order coupon query that stores the coupon count in availableAmount, with
 * null counted as zero. It then reruns updateRepaymentSelection with the current couponIndex, 0,
 * bJumpRepayment set to true and a new HandleSelectCouponLambda.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.model.CouponsBean

internal class QueryOrderAvailableCouponsResultHandler(private val viewModel: MainViewModel) :
    (List<CouponsBean>?) -> Unit {
    override fun invoke(value: List<CouponsBean>?) {
        viewModel.availableAmount = value?.size ?: 0
        viewModel.updateRepaymentSelection(
            viewModel.couponIndex, 0, bJumpRepayment = true,
            selectCouponInf = HandleSelectCouponLambda(viewModel)
        )
    }
}

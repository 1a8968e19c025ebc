/*
 * Returns a copy of the order with its coupon view flag recomputed and, when the view is shown,
 * refreshes the coupon text for the view model's current coupon index.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.model.OrderBean
import com.ng.loan.dompet.model.RepaymentBean

internal class CouponSelectionMapper(
    private val viewModel: MainViewModel,
) : (OrderBean, List<RepaymentBean>, Int) -> OrderBean {
    override fun invoke(
        originalOrder: OrderBean,
        couponList: List<RepaymentBean>,
        couponPosition: Int,
    ): OrderBean {
        val updatedOrder = originalOrder.copy()
        // Hidden only when availableAmount is zero or below and bindCouponList is null or empty.
        updatedOrder.showCouponView = viewModel.availableAmount > 0 || updatedOrder.bindCouponList?.isNotEmpty() == true
        if (updatedOrder.showCouponView) {
            val couponIndex = viewModel.couponIndex
            viewModel.updateCouponText(
                couponIndex,
                updatedOrder,
                viewModel.isAllSelected(updatedOrder, couponIndex),
            )
        }
        return updatedOrder
    }
}

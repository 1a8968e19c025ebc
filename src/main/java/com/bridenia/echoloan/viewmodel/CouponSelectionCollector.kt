package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.utils.LoggerUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * Expects pairs shaped like CouponPairMapper output: first is the coupon id, second is its worth.
 */
class CouponSelectionCollector(
    private val model: MainViewModel
) : FlowCollector<Pair<String, String>> {
    override suspend fun emit(value: Pair<String, String>) {
        val couponIds = value.first
        val worth = value.second
        val selectTab = model.selectedTab
        LoggerUtils.info("MainViewModel", "collect couponIds=$couponIds, worth=$worth  select_tab=$selectTab")
        // Only apply the coupon once both its id and its worth are known
        if (couponIds.isNotEmpty() && worth.isNotEmpty()) {
            model.couponCode = couponIds
            model.defaultCouponValue = worth
            // Reuses the model's current couponIndex, with stage 0 and the existing selection processed.
            model.updateRepaymentSelection(
                position = model.couponIndex,
                indexInList = 0,
                shouldProcessExistingSelection = true,
                transform = CouponSelectionMapper(model)
            )
        }
    }
}

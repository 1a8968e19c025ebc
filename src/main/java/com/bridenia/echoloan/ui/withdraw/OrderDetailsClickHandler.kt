/*
 * Handles the order-details tap. After three tracking calls, it builds a coupon id list and
 * launches the trial fetch through launchRequest with success, error and loading handlers.
 */
package com.bridenia.echoloan.ui.withdraw

import app.analytics.AnalyticsTracker
import com.ng.loan.dompet.commonui.trace.LoanEventer
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.utils.LoggerUtils

/** 订单详情点击 */
class OrderDetailsClickHandler(
  private val viewModel: WithdrawLoanViewModel
) : Function0<Unit> {

  override fun invoke() {
    val vm = viewModel
    TrackEventHelper.trackButtonUploadNow(
      params = null,
      eventName = "Order_confirmation",
      detail = "Order_details",
    )

    AnalyticsTracker.trackEvent("order_details_click")
    LoanEventer.trackOrder("Submit_product_applications_click", null)

    // Stays empty when the product has no rate coupon, so the trial is fetched with no coupon ids.
    val couponIdList = arrayListOf<Long>()

    val hasRate = vm.selectedProduct?.hasRateCoupon == true
    LoggerUtils.info(vm.logTag, "fetchTrial,hasRate=$hasRate")
    if (hasRate) {
      val couponId = vm.selectedProduct!!.rateCoupon!!.id
      couponIdList.add(couponId)
    }

    vm.launchRequest({ vm.fetchTrial(couponIdList) }, FetchTrialSuccess(vm), FetchTrialError, showLoading = FetchTrialLoading(vm))
  }

}

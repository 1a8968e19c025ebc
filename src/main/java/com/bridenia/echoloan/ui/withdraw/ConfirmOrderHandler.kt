/*
 * Handles the confirm button on the order screen. It sends tracking events, adding biz id, package
 * and mid when the order type is LOAN_MARKET. It then copies the selected product and detail onto
 * the main repository and checks three gates in order: a bank card is chosen, the agreement is
 * checked, and a rate-coupon product's amount is not below the maximum amount. Only when all three
 * pass does it start the "second" live-record task for the last biz id.
 */
package com.bridenia.echoloan.ui.withdraw

import app.analytics.AnalyticsTracker
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.OrderType
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.ToastUtil
import com.ng.loan.dompet.utils.loadSuperProductData

class ConfirmOrderHandler(
  private val viewModel: WithdrawLoanViewModel
) : () -> Unit {

  override fun invoke() {
    val vm = viewModel
    val mobile = AppDataManager.cachedPhone
    val loanType = OrderType.getLoanType(AppDataManager.orderType)

    val params = mutableMapOf<String, Any?>(
      "loan_type" to loanType,
    )
    if (AppDataManager.orderType == OrderType.LOAN_MARKET) {
      val data = loadSuperProductData()
      params["app_biz_id"] = AppDataManager.getLastBizId()
      params["package"] = data.packageName ?: ""
      params["app_mid"] = AccountManager.getInstance()?.getMid() ?: ""
    }

    TrackEventHelper.trackButtonUploadNow(
      params = params,
      eventName = "Order_confirmation",
      detail = "Confirm",
    )

    AnalyticsTracker.trackEvent("Order_confirmation_verify_click")

    // These copies happen before validation, so the repository is updated even when a toast stops
    // the flow.
    vm.mainRepository.selectedProduct = vm.selectedProduct
    vm.mainRepository.productDetailBean = vm.productDetailBean
    if (vm.selectedBankCard == null) {
      ToastUtil.showToast(vm.context.getString(R.string.loan_pic75))
    } else if (!vm.uiStateFlow.value.agreementChecked) {
      ToastUtil.showToast(vm.context.getString(R.string.loan_deduct_agree_agreement_tips))
    } else {
      run {
        val productsModel = vm.selectedProduct
        if (productsModel?.hasRateCoupon == true) {
          // If reading the amount or the limit throws, the coupon check counts as passed and the
          // flow goes on to the live-record query.
          val belowThreshold = try {
            LoggerUtils.logInfo("lowQuotaUsage amount:${vm.amount} getLowThreshold:${vm.getMaxAmount()}")
            vm.amount < vm.getMaxAmount()
          } catch (e: Exception) {
            LoggerUtils.logError("lowQuotaUsage:${e.message}")
            false
          }
          if (belowThreshold) {
            ToastUtil.showToast(
              vm.context.getString(
                R.string.dialog_quota_coupon_tip,
                vm.getMaxAmount().toString()
              )
            )
            // Leaves only the run block and skips the live-record query. For example, an amount of
            // 500 with a maximum of 1000 stops here with the toast.
            return@run
          }
        }
        vm.queryLiveRecordTask(AppDataManager.getLastBizId(), "second", AppDataManager.orderType == OrderType.LOAN_MARKET)
      }
    }
  }

}

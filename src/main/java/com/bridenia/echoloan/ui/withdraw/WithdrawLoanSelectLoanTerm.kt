/*
 * Handles picking a loan term by position: it logs the tap, stops at locked products with a toast,
 * and otherwise makes the product current, carries both coupon toggles onto it, then recomputes
 * range, detail and seek bar.
 */
package com.bridenia.echoloan.ui.withdraw

import app.analytics.AnalyticsTracker
import com.ng.loan.dompet.commonui.trace.LoanEventer
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.ToastUtil
import kotlinx.coroutines.flow.update

/**
 * 描述: 贷款产品选择逻辑
 */
class WithdrawLoanSelectLoanTerm(private val viewModel: WithdrawLoanViewModel) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // 埋点
        val start = System.currentTimeMillis()
        TrackEventHelper.trackTextboxUploadNow(
            "Order_confirmation", "Terms",
            linkedMapOf<String, Any?>("start_time" to start, "end_time" to System.currentTimeMillis())
        )

        // 锁定校验：锁定后不处理选择
        val product = viewModel.productList[index]
        // A locked product returns here, so no analytics event, product switch or index update
        // happens.
        if (product?.isLock == true) {
            ToastUtil.showToast("Multiple loans and improve credit to unlock.")
            return

        }

        // 埋点
        val dayAmount = product?.intervalStart.toString()
        val orderId = AppDataManager.getLastBizId()
        val loanType = AppDataManager.orderType.statusText
        AnalyticsTracker.trackEventWithParams(
            dayAmount, mapOf("OrderID" to orderId, "loanType" to loanType)
        )

        // productId 非空时才切换当前产品
        val pid = product?.pid
        // With a null or empty pid the product is not switched, yet the index below is still
        // recorded.
        if (!pid.isNullOrEmpty()) {
            viewModel.selectedProduct = product
            LoanEventer.trackOrder("click_" + product?.intervalStart + "days", null)
            LoggerUtils.logError("${viewModel.logTag},increaseCouponIsCheck=${viewModel.increaseCouponEnabled}")
            LoggerUtils.error(viewModel.logTag, "rateCouponIsCheck=${viewModel.rateCouponEnabled}")
            // The toggles live on the view model, so they are reapplied to each newly selected
            // product.
            viewModel.selectedProduct?.enableCoupon(viewModel.increaseCouponEnabled)
            viewModel.selectedProduct?.enableRateCoupon(viewModel.rateCouponEnabled)
            viewModel.configureAmountRange()
            viewModel.fillProductDetail()
            viewModel.updateSeekBarState()
        }

        // 同步选中下标到 UI 状态
        viewModel.selectedProductIndex = index
        // selectedProductIndex takes any index, but the UI only moves when it lies within
        // loanTerms; index 3 with three terms leaves selectedTermIndex as it was.
        if (index >= 0 && index < viewModel.uiStateFlow.value.loanTerms.size) {
            viewModel.uiStateFlow.update { it.copy(selectedTermIndex = index) }
        }
    }
}

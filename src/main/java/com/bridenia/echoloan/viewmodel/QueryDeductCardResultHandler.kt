/*
 * Decides what the deduct card entry does once the card list arrives, based on the first card's
 * status and the main order's state. If the first card's status is "1", a wait toast is shown.
 * Otherwise an order under review goes to the deduct guide. Any other order goes to tab 1 if a
 * card exists, or to the guide if the list is empty. With no main order, only a retry toast is
 * shown.
 */
package com.bridenia.echoloan.viewmodel

import app.analytics.AnalyticsTracker
import com.bridenia.echoloan.ui.nav.DeductGuideDestination
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.LoanEventer
import com.ng.loan.dompet.model.BankCardBean
import com.ng.loan.dompet.model.OrderType
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.utils.ToastUtil

/** 处理 deduct 卡查询结果：根据 status 决定跳转到 deduct 引导页 / 提示 / Tab 切换。 */
internal class QueryDeductCardResultHandler(private val viewModel: MainViewModel) :
    (List<BankCardBean>?) -> Unit {
    override fun invoke(value: List<BankCardBean>?) {
        // statusOne means the list had at least one entry; status stays empty when the first entry
        // or its status is null.
        var statusOne = false
        var status = ""
        value?.let { list ->
            if (list.isNotEmpty()) {
                statusOne = true
                list[0]?.status?.let { s -> status = s }
            }
        }
        // apply returns mainOrder itself, so orderRef is null only when there is no main order.
        val orderRef = viewModel.mainOrder?.apply {
            if (isStatUnderReview()) {
                // 审核中
                if (statusOne && status == "1") {
                    ToastUtil.showToast(viewModel.context.getString(R.string.loan_text_deduct_bank_card_wait_tips))
                } else {
                    // Under review, a card with any status other than "1" still leads to the guide
                    // rather than to tab 1.
                    AnalyticsTracker.trackEvent("Review_withholding_click")
                    INav.navigateTo(DeductGuideDestination())
                }
            } else {
                if (statusOne) {
                    if (status == "1") {
                        ToastUtil.showToast(viewModel.context.getString(R.string.loan_text_deduct_bank_card_wait_tips))
                    } else {
                        LoanEventer.trackLoanTypes("Authorized_Repayment_click", OrderType.NORMAL.type)
                        viewModel.updateCurrentTab(1, false)
                    }
                } else {
                    // A null or empty list on an order not under review leads to the guide.
                    AnalyticsTracker.trackEvent("Review_withholding_click")
                    INav.navigateTo(DeductGuideDestination())
                }
            }
        }
        if (orderRef == null) {
            ToastUtil.showToast(viewModel.context.getString(R.string.loan_text_try_again_layer))
        }
    }
}

/*
 * Handles a push notification's page jump: only the loan page action is acted on, and it opens the
 * apply flow unless the main order is pending repayment, in which case it only logs.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.config.PageAction
import com.ng.loan.dompet.utils.LoggerUtils

internal class PushJumpPageHandler(
    private val viewModel: MainViewModel,
) : (String, Map<String, Any?>?) -> Unit {
    override fun invoke(action: String, data: Map<String, Any?>?) {
        if (action != PageAction.LOAN_PAGE.text) return
        if (viewModel.mainOrder != null) {
            if (viewModel.mainOrder!!.isPendingRepayment()) {
                LoggerUtils.info("MainViewModel", "pushJumpPage isPendingRepayment")
            } else {
                // Under-review orders log first but then apply the same as any other status.
                if (viewModel.mainOrder!!.isStatUnderReview()) {
                    LoggerUtils.info("MainViewModel", "pushJumpPage mOrderBean isUnderReview")
                    viewModel.onApplyClick()
                } else {
                    viewModel.onApplyClick()
                }
            }
        } else {
            viewModel.onApplyClick()
        }
    }
}

/*
 * Handler that flips the expanded flag of one repayment stage by rebuilding the repayment list and
 * publishing a new UI state through the view model's uiState flow, logging before and after the
 * change.
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.viewmodel.OrderDetailViewModel
import com.ng.loan.dompet.model.OrderBean
import com.ng.loan.dompet.model.RepaymentBean
import com.ng.loan.dompet.utils.LoggerUtils
import kotlinx.coroutines.flow.update

/** Toggle stage expanded state at [stageIndex]. */
internal class OrderDetailStageToggle(private val viewModel: OrderDetailViewModel) : (Int) -> Unit {
    override fun invoke(stageIndex: Int) {
        LoggerUtils.error("OrderDetailViewModel", "toggleStageExpansion: stageIndex=$stageIndex")
        val state = viewModel.uiState.value
        val orderDetail = state.orderDetail
        val repaymentListToggle = orderDetail?.repaymentList?.toMutableList()
        if (repaymentListToggle != null) {
            // An index at or beyond the list size is ignored, so no state update happens.
            if (stageIndex < repaymentListToggle.size) {
                // The entry is copied before flipping, so the current state's objects stay
                // unchanged; index 1 of a three-stage list toggles only that stage.
                val repayment: RepaymentBean = repaymentListToggle[stageIndex].copy()
                repayment.isExpanded = !repayment.isExpanded
                LoggerUtils.error("OrderDetailViewModel", "toggleStageExpansion: isExpanded=${repayment.isExpanded}")
                repaymentListToggle[stageIndex] = repayment
                viewModel.uiState.update {
                    val bean = it.orderDetail?.copy() ?: OrderBean()
                    bean.repaymentList = repaymentListToggle
                    it.copy(orderDetail = bean)
                }
            }
            LoggerUtils.error("OrderDetailViewModel", "toggleStageExpansion: isExpanded2=${viewModel.uiStateFlow.value.orderDetail?.repaymentList?.get(0)?.isExpanded}")
        }
    }
}

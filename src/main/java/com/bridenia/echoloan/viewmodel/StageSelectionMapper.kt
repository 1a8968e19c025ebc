/*
 * Toggles repayment items of the order at parentPosition so that checked items form a run starting
 * at index 0. The size of the view model's selected-index collection for that order is taken as
 * the run's length. It then copies the order with the new list and recomputes the bill amount.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.model.OrderBean
import com.ng.loan.dompet.model.RepaymentBean

private class StageSelectionMapper(
    private val viewModel: MainViewModel,
    private val parentPosition: Int,
) : (OrderBean, MutableList<RepaymentBean>, Int) -> OrderBean {
    override fun invoke(
        originalOrder: OrderBean,
        repaymentList: MutableList<RepaymentBean>,
        childPosition: Int,
    ): OrderBean {
        // An order with no selection entry is returned unchanged, without a bill update.
        val selectedRepayments = viewModel.selectedRepayments[parentPosition] ?: return originalOrder
        val selectedCount = selectedRepayments.size
        val currentItem = repaymentList[childPosition]
        val updatedRepayments = repaymentList.mapIndexed { index, repayment ->
            when {
                // Checking extends the run: with 3 selected, tapping unchecked index 4 checks
                // indices 3 and 4.
                !currentItem.isChecked && selectedCount <= index && index <= childPosition -> {
                    selectedRepayments.add(index)
                    repayment.copy(isChecked = true, isEnabled = true, isSelected = true)
                }
                // Unchecking cuts the run: with 5 selected, tapping checked index 2 unchecks 2, 3
                // and 4.
                currentItem.isChecked && childPosition <= index && index < selectedCount -> {
                    selectedRepayments.remove(index)
                    repayment.copy(isChecked = false, isEnabled = true, isSelected = false)
                }
                else -> repayment
            }
        }
        val updatedOrder = originalOrder.copy(repaymentList = updatedRepayments)
        viewModel.updateBillAmount(updatedOrder, parentPosition)
        return updatedOrder
    }
}

/*
 * Builds the bill screen's list section by adding rows to a LazyListScope passed in by the caller.
 * Each repay entry in the UI state becomes one row, and that row's callbacks go to the view model.
 * Expand and checkbox changes are forwarded by row index. The repay action writes the dialog
 * fields into billStateFlow, and the coupon action either shows a toast or opens the coupon
 * chooser. A trailing row linking to the order list is always added after the entries. When
 * viewModel is null, the rows still render but their actions do nothing.
 */
package com.bridenia.echoloan.ui.bill

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bridenia.echoloan.ui.duplicateClick
import com.bridenia.echoloan.ui.nav.ChooseCouponsDestination
import com.bridenia.echoloan.ui.nav.OrderListDestination
import com.bridenia.echoloan.viewmodel.MainViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.LoanEventer
import com.ng.loan.dompet.model.RepayParam
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.ToastUtil
import com.ng.loan.dompet.utils.sumOverdueBalance

import kotlinx.coroutines.flow.update

/**
 * 账单首屏：列表区（含「全部账单」入口）。
 */
internal class BillListContent(
    private val uiState: MainViewModel.BillUiState,
    private val viewModel: MainViewModel?,
) : (LazyListScope) -> Unit {
    /**
     * Adds one item per repay entry only when the list is non-empty, then always appends the
     * history row, so an empty list yields exactly one item.
     */
    override fun invoke(scope: LazyListScope) {
                    // A null repayList is treated as empty, so only the history row is shown.
                    val list = uiState.repayList.orEmpty()
                    if (list.isNotEmpty()) {
                        // Rows are keyed by position. The index passed to every view model call
                        // must therefore match the order of repayList.
                        scope.items(list.size) { index ->
                            val item = list[index]
                            RepaymentItem(
                                orderBean = item,
                                onExpandClick = { isExpand ->
                                    viewModel?.updateExpandStatus(index, isExpand)
                                },
                                onCheckBoxClick = { isActivate ->
                                    viewModel?.multiSelectStage(index, isActivate)
                                },
                                onRepayClick = {
                                    if (viewModel == null) return@RepaymentItem
                                    LoanEventer.trackLoanTypes("repay_button_ck", item.orderType)
                                    val isAllStage = viewModel.isAllSelected(item, index)
                                    val param = RepayParam(settle = isAllStage).apply {
                                        // The stages picked for payment come from the view model's
                                        // selection state for this row, not from the item itself.
                                        selectedIndexes = viewModel.getSelectedIndexes(item, index)
                                        // The view model's default coupon is attached only when
                                        // all stages are settled and the order has no bound
                                        // coupon. With a non-empty bindCouponList, couponId and
                                        // couponValue keep RepayParam's own defaults.
                                        if (isAllStage && item.bindCouponList.isNullOrEmpty()) {
                                            couponId = viewModel.couponCode
                                            couponValue = viewModel.defaultCouponValue
                                        }
                                    }
                                    // 打开还款确认
                                    viewModel.billStateFlow.update {
                                        // The flag, param and position are set in a single copy,
                                        // so the confirmation dialog never sees a half-updated
                                        // state.
                                        it.copy(showRepayDialog = true, repayParam = param, repayPosition = index)
                                    }
                                },
                                onCouponClick = {
                                    if (viewModel == null) return@RepaymentItem
                                    viewModel.couponIndex = index
                                    val isAllStage = viewModel.isAllSelected(item, index)
                                    if (isAllStage) {
                                        // This condition is true only when bindCouponList has at
                                        // least one element. Null and empty lists both fall
                                        // through to the used-coupon check.
                                        if (!(item.bindCouponList == null || item.bindCouponList.isNullOrEmpty()
                                            )
                                        ) {
                                            // The toast appears only when no coupon mapping is
                                            // found for this row. The log line below runs in
                                            // either case.
                                            if (viewModel.findCouponMapping(item, index) == null) {
                                                ToastUtil.showToast("this order has bind coupon")
                                            }
                                            LoggerUtils.info(
                                                "MainViewModel",
                                                "this order has bind coupon",
                                            )
                                            // Leaves before the used-coupon check, so an order
                                            // with a bound coupon never opens the chooser.
                                            return@RepaymentItem
                                        }
                                        // A null, non-numeric or zero couponAmount counts as
                                        // unused. For example, "0" gives false and "5.00" gives
                                        // true.
                                        val hasUsedCoupon =
                                            item.couponAmount?.toDoubleOrNull()?.let { it > 0 } ?: false
                                        if (hasUsedCoupon) {
                                            val msg =
                                                viewModel.context.getString(R.string.public_have_used_a_coupon)
                                            ToastUtil.showToast(msg)
                                        } else {
                                            // The next fetch is skipped only on the path that opens
                                            // the coupon chooser, so its result is not reloaded over.
                                            viewModel.needsRefresh = true
                                            // The chooser receives the order's overdue sum and the
                                            // current couponCode. It also gets the same selected
                                            // indexes that the repay path would use.
                                            INav.navigateTo(
                                                ChooseCouponsDestination(
                                                    bizId = item.bizId,
                                                    orderAmount = sumOverdueBalance(item),
                                                    couponId = viewModel.couponCode,
                                                    selectedIndexes = viewModel.getSelectedIndexes(item, index),
                                                ),
                                            )
                                        }
                                    } else {
                                        // Partial stage selection only shows a tip. couponIndex
                                        // has already been updated to this row by this point.
                                        ToastUtil.showToast(
                                            viewModel.context.getString(R.string.loan_select_coupon_tip),
                                        )
                                    }
                                },
                            )
                        }
                    }

        // Added outside the emptiness check, so the "全部账单" entry is present even when there are no
        // bills.
        scope.item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 15.dp)
                    .height(30.dp)
                    .duplicateClick {
                        // “全部账单”入口
                        if (viewModel != null) {
                            // Navigation is skipped when viewModel is null, so a row built without
                            // one does not react to clicks.
                            INav.navigateTo(OrderListDestination)
                        }
                    },
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Arrangement.End right-aligns this text and the icon after it within the
                // full-width row.
                Text(
                    text = stringResource(R.string.history_bill),
                    color = Color(0xFF3895FF),
                    fontSize = 14.sp,
                )
                // Marked as decorative with a null contentDescription. Its 14dp size matches the
                // text's 14sp.
                Image(
                    painter = painterResource(R.drawable.more_icon_bill),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(14.dp),
                    alignment = Alignment.CenterEnd,
                )
            }
        }
    }
}

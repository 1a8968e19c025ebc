/*
 * Result callback for the coupon query that either records the coupon count for tab 2 or decides
 * whether to raise the available-coupon dialog. On any other tab it checks the date stored in
 * shared preferences, the main order's state and the current dialog type. On a match it sets
 * showCouponDialogType and stores today's formatted date, so later calls with the same date return
 * early.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.model.CouponsBean
import com.ng.loan.dompet.utils.DateTool
import kotlinx.coroutines.flow.update

/** tab 为 2 时写 couponSize；否则按订单状态且当天未弹过时，弹“有可用券”Dialog。 */
internal class QueryCouponsResultHandler(private val viewModel: MainViewModel) :
    (List<CouponsBean>?) -> Unit {
    override fun invoke(value: List<CouponsBean>?) {
        if (viewModel.selectedTab == 2) {
            // A null list counts as zero, so couponSize becomes "0".
            viewModel.mineStateFlow.update { it.copy(couponSize = (value?.size ?: 0).toString()) }
            return
        }
        val date = DateTool.formatDate(System.currentTimeMillis())
        val lastDate = AccountManager.getInstance().sharePreUtil.getString("key_coupon_dialog_date")
        // The dialog was already raised for this formatted date, so nothing more is done.
        if (date == lastDate) return
        // 订单未结清时为空，否则（含无订单）为 "2"
        val orderStatus = viewModel.mainOrder.let { if (it != null && !it.isStateFinish()) "" else "2" }
        if (orderStatus.isBlank()) return
        val list = value ?: return
        if (list.isEmpty()) return

        // A dialog type that is already set is left alone, and the date is not written.
        if (viewModel.uiStateFlow.value.showCouponDialogType.isBlank()) {
            // Past the blank check orderStatus can only be "2", so only coupons with
            // couponTypeCode "2" can trigger the dialog.
            val matchCoupons = list.filter { it.couponTypeCode == orderStatus }
            if (matchCoupons.isNotEmpty()) {
                viewModel.uiStateFlow.update { it.copy(showCouponDialogType = orderStatus) }
                // The date is saved only after a match, so a day with no matching coupon keeps
                // checking later results.
                AccountManager.getInstance().sharePreUtil.putString2("key_coupon_dialog_date", date)
            }
        }
    }
}

/*
 * Holds the state of a screen for choosing a repayment coupon. initOrder stores the order id, loan
 * amount and repayment parameters, loads the order's available coupons, and preselects the one
 * whose id matches repayParam's couponId. confirmSelection depends on those stored values, so
 * initOrder must run first. With no coupon chosen, confirmSelection goes back at once with an
 * empty id and a worth of "0". Otherwise it asks for the coupon's repayment amount, rejects
 * coupons worth more than half the loan, saves the coupon id and goes back with the id and amount.
 */
package com.bridenia.echoloan.viewmodel

import android.app.Application
import com.bridenia.echoloan.repository.CouponRepository
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.model.CouponsBean
import com.ng.loan.dompet.model.RepayParam
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.utils.NumberUtils
import com.ng.loan.dompet.utils.ToastUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ChooseCouponViewModel(
    application: Application
) : BaseViewModel(application) {

    private var repayParam: RepayParam? = null

    /**
     * coupons stays null until a load succeeds, and a selectedIndex of -1 means no coupon is
     * chosen.
     */
    data class CouponUiState(
        val coupons: List<CouponsBean>? = null,
        val selectedIndex: Int = -1,
        val isLoading: Boolean = false
    )

    private val couponRepository = CouponRepository(application)
    val mutableUiState = MutableStateFlow(CouponUiState())
    val uiState: StateFlow<CouponUiState> = mutableUiState.asStateFlow()

    private var orderId: String? = ""
    private var loanAmount: String = ""

    fun initOrder(orderId: String?, orderAmount: String, repayParam: RepayParam?) {
        this.orderId = orderId
        this.loanAmount = orderAmount
        this.repayParam = repayParam
        // With a null or empty orderId the fields are still stored, but no coupons are requested,
        // so the state keeps its empty defaults.
        if (orderId.isNullOrEmpty()) return
        launchRequest(
            request = {
                couponRepository.queryOrderAvailableCoupons(
                    orderId,
                    arrayOf("1", "discount_repayment_coupon")
                ) as List<CouponsBean>?
            },
            onSuccess = { result ->
                val selectedCoupon = this.repayParam?.couponId
                if (selectedCoupon.isNullOrBlank()) {
                    mutableUiState.update {
                        it.copy(
                            coupons = result,
                            selectedIndex = -1
                        )
                    }
                } else {
                    // For example, a couponId of "12" with coupon ids 5 and 12 gives index 1; no
                    // match or a null result gives -1, which means nothing is selected.
                    val index = result?.indexOfFirst { selectedCoupon == it.id.toString() } ?: -1
                    mutableUiState.update {
                        it.copy(
                            coupons = result,
                            selectedIndex = index
                        )
                    }
                }
            },
            onError = {
                ToastUtil.showToast(it.errorMessage)
            },
            showLoading = { loading ->
                mutableUiState.update { it.copy(isLoading = loading) }
            }
        )
    }

    /**
     * 是否正在请求计算金额
     */
    private var inFlight = false

    fun confirmSelection() {
        // Blocks repeated confirmations while a calculation runs; showLoading clears it when
        // loading ends, and the no-selection path clears it directly.
        if (inFlight) return
        inFlight = true
        val index = mutableUiState.value.selectedIndex
        if (index < 0) {
            INav.back(
                backArguments =
                    mapOf("couponIds" to "", "worth" to "0")
            )
            inFlight = false
            return
        }
        val couponBean = mutableUiState.value.coupons?.getOrNull(index) ?: return
        val couponId = couponBean.id.toString()
        launchRequest(
            request = {
                couponRepository.getCouponRepaymentInfo(
                    bizId = orderId,
                    loanAmount = loanAmount,
                    indexes = repayParam?.selectedIndexes,
                    couponIds = listOf(couponId)
                )
            },
            onSuccess = { result ->
                val couponAmount = result?.couponAmount ?: "0"
                //减免不能超过50%
                val la= NumberUtils.toDouble(loanAmount)
                if(la>0){
                    // For example, a loan amount of 1000 allows at most 500, so a coupon worth 600
                    // only shows the toast and the screen stays open; when the loan amount is not
                    // above zero the check is skipped.
                    if(NumberUtils.toDouble(couponAmount)>la/2){
                        ToastUtil.showToast("The maximum coupon amount to use is ₦ ${la/2}")
                        return@launchRequest
                    }
                }


                if (couponId.isNotBlank()) {
                    // Saves the chosen coupon id under the "COUPON_ID" preference key before going
                    // back.
                    AccountManager.getInstance().sharePreUtil.putString2("COUPON_ID", couponId)
                } else {
                    val sharePreUtil = AccountManager.getInstance().sharePreUtil
                    // Removes the stored key while holding a lock on the shared preference helper.
                    synchronized(sharePreUtil) {
                        sharePreUtil.preferences.edit().remove("COUPON_ID").apply()
                    }
                }
                INav.back(
                    backArguments = mapOf(
                        "couponIds" to couponId,
                        "worth" to couponAmount
                    )
                )
            },
            onError = {
                ToastUtil.showToast(it.errorMessage)
            },
            showLoading = { loading ->
                inFlight = loading
                mutableUiState.update { it.copy(isLoading = loading) }
            }
        )
    }
}

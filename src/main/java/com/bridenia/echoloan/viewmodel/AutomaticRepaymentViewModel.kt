/*
 * Submits a repayment for the held order and exposes the outcome through a state flow. Callers set
 * order, and usually repayParam, repayWrap, superProduct and couponIds, before calling
 * clickRepayment, which reads them to build the applyDeduct2 request run by launchRequest. That
 * call's callbacks update the loading flag and the result fields of UiState, and after a response
 * with coupons selected the stored coupon id preference is removed.
 */
package com.bridenia.echoloan.viewmodel

import com.bridenia.echoloan.repository.applyDeduct2
import android.app.Application
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.extension.orDefault
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.model.OrderBean
import com.ng.loan.dompet.model.RepayParam
import com.ng.loan.dompet.model.RepayWrap
import com.ng.loan.dompet.utils.ToastUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AutomaticRepaymentViewModel(application: Application) : BaseCommonViewModel(application) {

    data class UiState(
        val isLoading: Boolean,
        val dueDate: String,
        val repaymentAmount: String,
        val lendAmount: String,
        val interest: String,
        val showServiceFee: Boolean,
        val serviceFees: String,
        val showOverduePenalty: Boolean,
        val overduePenalty: String,
        val showCouponView: Boolean,
        val couponMoney: String,
        val showResult: Boolean,
        val resultSuccess: Boolean,
        val resultText: String,
    )

    var repayParam: RepayParam? = null
    var repayWrap: RepayWrap? = null
    var superProduct = false
    var order: OrderBean? = null

    /**
     * Starts idle with no result shown; resultSuccess starts true but only matters once showResult
     * is set.
     */
    private val uiState = MutableStateFlow(UiState(false,"","","","",
        false,"",false,"",false,"",false,true,""))
    val state = uiState.asStateFlow()

    /**
     * Coupon ids sent with the request; when non-empty, a response also clears the COUPON_ID
     * preference.
     */
    val couponIds by lazy { arrayListOf<String>() }

    /**
     * With a missing or empty bizId it only shows a retry toast and sends nothing.
     */
    fun clickRepayment() {
        val orderId = order?.bizId ?: ""
        if (orderId.isEmpty()) {
            ToastUtil.showToast(context.getString(R.string.loan_text_try_again_layer))
            return
        }
        // Settling the whole loan pays the outstanding amount, otherwise only the amount due
        val repaymentAmount = if (repayParam?.settle == true) repayWrap?.outstandingAmount else order?.amountDue
        val repaymentWay = repayParam?.selectedIndexes.orDefault { "" }
        launchRequest(
            request = {
                mainRepository.applyDeduct2(orderId, couponIds, repaymentAmount, repaymentWay, superProduct)
            },
            onSuccess = {
                val applyBean = it
                val code = applyBean?.rtcode
                if ("200" == code) {
                    uiState.update { t -> t.copy(showResult = true, resultSuccess = true, resultText = "Successful") }
                } else {
                    uiState.update { t -> t.copy(showResult = true, resultSuccess = false, resultText = "Failed") }
                }
                if (couponIds.isNotEmpty()) {
                    val sharePreUtil = AccountManager.getInstance().sharePreUtil
                    // Locks on the shared util instance so the removal cannot interleave with
                    // other code synchronizing on that same object.
                    synchronized(sharePreUtil) {
                        sharePreUtil.preferences.edit().remove("COUPON_ID").apply()
                    }
                }
            },
            onError = {
                ToastUtil.showToast(it.errorMessage)
            },
            showLoading = { loading ->
                uiState.update { it.copy(isLoading = loading) }
            }
        )
    }

}

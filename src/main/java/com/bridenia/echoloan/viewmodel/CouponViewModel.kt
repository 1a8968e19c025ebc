/*
 * Holds the coupon screen's state in one StateFlow and fills it from the repository. Each loader
 * sends a request through launchRequest. On success it writes its list into its own field, on
 * failure it toasts the error message, and it toggles the shared isLoading flag. Observers read
 * uiState, a read-only view of mutableUiState. Static helpers tell whether a coupon is a deduction
 * type and format its valid period.
 */
package com.bridenia.echoloan.viewmodel

import android.app.Application
import com.bridenia.echoloan.repository.CouponRepository
import com.ng.loan.dompet.model.CouponsBean
import com.ng.loan.dompet.utils.ToastUtil
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CouponViewModel(application: Application) : BaseViewModel(application) {

    private val repository = CouponRepository(application)

    /**
     * Both coupon lists stay null until their first successful load, so null means not yet loaded
     * rather than empty.
     */
    data class CouponUiState(
        val availableCoupons: List<CouponsBean>? = null,
        val unavailableCoupons: List<CouponsBean>? = null,
        val isLoading: Boolean = false,
        val isUsingCoupon: Boolean = false,
        val useCouponError: String? = null,
        val selectedTabIndex: Int = 0
    )

    val mutableUiState = MutableStateFlow(CouponUiState())
    val uiState: StateFlow<CouponUiState> = mutableUiState.asStateFlow()

    fun loadAvailableCoupons() {
        // Query code "1" fills availableCoupons, and code "2" below fills unavailableCoupons; both
        // loaders write the same isLoading flag.
        launchRequest(
            request = {
                repository.queryCoupons("1")
            },
            onSuccess = { coupons ->
                mutableUiState.update { it.copy(availableCoupons = coupons) }
            },
            onError = { exception ->
                ToastUtil.showToast(exception.errorMessage)
            },
            showLoading = { loading ->
                mutableUiState.update { it.copy(isLoading = loading) }
            }
        )
    }

    fun loadUnavailableCoupons() {
        launchRequest(
            request = {
                repository.queryCoupons("2")
            },
            onSuccess = { coupons ->
                mutableUiState.update { it.copy(unavailableCoupons = coupons) }
            },
            onError = { exception ->
                ToastUtil.showToast(exception.errorMessage)
            },
            showLoading = { loading ->
                mutableUiState.update { it.copy(isLoading = loading) }
            }
        )
    }

    companion object {
        @JvmStatic
        fun isDeductionCoupon(coupon: CouponsBean): Boolean {
            // Only these two type codes return true; any other value returns false.
            return coupon.couponTypeCode == "discount_repayment_coupon"
                    || coupon.couponTypeCode == "rate_deduction_coupon"
        }

        @JvmStatic
        fun formatValidPeriod(coupon: CouponsBean): String {
            val startTime = coupon.startTime
            val endTime = coupon.endTime
            // Times are read as epoch milliseconds in the device's time zone, so 5 March to 2
            // April gives "05/03-02/04", with no year.
            val dateFormat: DateFormat = SimpleDateFormat("dd/MM", Locale.getDefault())
            val startDate = dateFormat.format(Date(startTime))
            val endDate = dateFormat.format(Date(endTime))
            return "$startDate-$endDate"
        }
    }
}

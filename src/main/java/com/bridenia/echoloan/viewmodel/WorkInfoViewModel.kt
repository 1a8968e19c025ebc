/*
 * Fills and submits a job-information form, using the customer record held by AccountManager.
 * onCreate copies that record into a UiState flow: it turns stored indexes into text from string
 * arrays, reads the pay method and pay date back out of the postal-info JSON, and sets which
 * fields are visible. It also copies the base class's loading signal into UiState. loadCityList
 * feeds results into a list dialog that is set from outside, and submitOrderAdmittance saves the
 * record before sending the admittance request.
 */
package com.bridenia.echoloan.viewmodel

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.bridenia.echoloan.repository.CouponRepository
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.widget.selectlist.SelectListDialog
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.CustomerInfo
import com.ng.loan.dompet.model.PostalInfoBean
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.ToastUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class WorkInfoViewModel(application: Application) : BaseBasicInfoViewModel(application) {
    /**
     * Re-read from AccountManager in both onCreate and onResume. onCreate writes customerTypeDesc
     * and salary back into it. submitOrderAdmittance sends nothing while it is null.
     */
    var basicInfo: CustomerInfo? = null
    /**
     * Set from outside. loadCityList only fills and shows the dialog while this is non-null, and
     * onDestroy clears it.
     */
    var selectListDialog: SelectListDialog? = null

    data class UiState(
        val tempEmploymentStatus: String,
        val tempCompanyName: String,
        val tempCompanyLocation: String,
        val tempCompanyPhone: String,
        val tempMonthlyIncome: String,
        val tempGetPaidTime: String,
        val tempPayDate: String,
        val companyNameVisible: Boolean,
        val companyAddressVisible: Boolean,
        val companyNumberVisible: Boolean,
        val paidVisible: Boolean,
        val payMethodVisible: Boolean,
        val loading: Boolean,
        val requestPermissions: Boolean
    )
    /**
     * The arguments are positional: seven empty texts, then the three company flags true, then the
     * paid, pay-method, loading and permission flags false. So the company fields start out shown
     * and the pay fields start out hidden.
     */
    val _uiState = MutableStateFlow(
        UiState(
            "", "", "", "", "", "", "",
            true, true, true, false, false, false, false
        )
    )
    val uiState by lazy { _uiState.asStateFlow() }

    data class UiErrorState(
        val tempEmploymentStatusError: String?,
        val tempCompanyNameError: String?,
        val tempCompanyLocationError: String?,
        val tempCompanyPhoneError: String?,
        val tempMonthlyIncomeError: String?,
        val tempGetPaidTimeError: String?,
        val tempPayDateError: String?
    )
    /**
     * A null entry means that field has no error. clearErrorState goes back to this all-null
     * state.
     */
    val _uiErrorState =
        MutableStateFlow(UiErrorState(null, null, null, null, null, null, null))
    val uiErrorState by lazy { _uiErrorState.asStateFlow() }

    /**
     * The value -1 means nothing is chosen. onCreate restores it from postalInfoBean.payMethod,
     * and it indexes paidTimeArray.
     */
    var payMethodIndex = -1

    /**
     * Indexes payDateArray. It is only restored when payMethodIndex is 0.
     */
    var payDateIndex = -1

    /**
     * Keeps this empty default unless the stored postal JSON parses.
     */
    var postalInfoBean: PostalInfoBean = PostalInfoBean()

    val loanPic160Text by lazy { application.getString(R.string.loan_pic160) }
    val loanPic161Text by lazy { application.getString(R.string.loan_pic161) }
    val loanPic162Text by lazy { application.getString(R.string.loan_pic162) }
    val loanPic163Text by lazy { application.getString(R.string.loan_pic163) }
    val loanPic165Text by lazy { application.getString(R.string.loan_pic165) }
    val monthlyIncomeTipText by lazy { application.getString(R.string.public_select_monthly_income_tip) }
    /**
     * These arrays turn the numeric codes kept in CustomerInfo into display text.
     */
    private val workingStatusArray by lazy { application.resources.getStringArray(R.array.loan_employment_status) }
    private val paidTimeArray by lazy { application.resources.getStringArray(R.array.loan_get_paid_time) }
    private val payDateArray by lazy { application.resources.getStringArray(R.array.loan_pay_date) }
    private val monthlyIncomeArray by lazy { application.resources.getStringArray(R.array.loan_income) }
    private val couponRepo by lazy { CouponRepository(application) }

    var selectedCity: String = ""

    /**
     * Holds the Lazy object itself rather than delegating to it, so callers go through value. The
     * map is only created on first access.
     */
    val locationEventMap = lazy { mutableMapOf<String, String>() }

    override fun onCreate(owner: LifecycleOwner) {
        basicInfo = AccountManager.getInstance().customerInfo
        reportAdvertiserId()
        loadAvailableRaiseCreditCoupon()

        _uiState.update { state ->
            state.copy(
                tempCompanyName = basicInfo?.companyName ?: "",
                tempCompanyLocation = basicInfo?.companyLocation ?: "",
                tempCompanyPhone = basicInfo?.companyPhone ?: "",
            )
        }

        // A stored index of 2 with a five-entry array shows workingStatusArray[2] and also stores
        // it as customerTypeDesc. A value of -1, null or one past the end leaves the default text
        // and visibility untouched.
        var customerTypeIndex = basicInfo?.customerType ?: -1
        if (customerTypeIndex != -1 && customerTypeIndex < workingStatusArray.size) {
            _uiState.update {
                it.copy(tempEmploymentStatus = workingStatusArray[customerTypeIndex])
            }

            basicInfo?.customerTypeDesc = workingStatusArray[customerTypeIndex]

            updateLoadingState(customerTypeIndex)
        }

        // The same variable is reused here to hold the income index.
        customerTypeIndex = basicInfo?.income ?: -1
        if (customerTypeIndex != -1 && customerTypeIndex < monthlyIncomeArray.size) {
            _uiState.update { state ->
                state.copy(tempMonthlyIncome = monthlyIncomeArray[customerTypeIndex])
            }

            basicInfo?.salary = monthlyIncomeArray[customerTypeIndex]
        }

        // Restore pay method and pay date from the saved postal info JSON
        val postalJsonString = basicInfo?.postalInfo ?: ""
        if (postalJsonString.isNotEmpty()) {
            try {
                postalInfoBean = Gson().fromJson(
                    postalJsonString,
                    object : TypeToken<PostalInfoBean>() {}.type
                )

                // A null payMethod becomes -1. Since -1 is not 0, the pay-method row is hidden.
                // Only index 0 shows that row and restores the pay date.
                payMethodIndex = postalInfoBean.payMethod ?: -1
                if (payMethodIndex != 0) {
                    _uiState.update {
                        it.copy(payMethodVisible = false)
                    }
                } else {
                    _uiState.update {
                        it.copy(payMethodVisible = true)
                    }
                    payDateIndex = postalInfoBean.paidDate ?: -1
                    if (payDateIndex != -1 && payDateIndex < payDateArray.size) {
                        _uiState.update { state ->
                            state.copy(tempPayDate = payDateArray[payDateIndex])
                        }
                    }
                }

                // This runs for every valid index, 0 included, so the paid-time text is restored
                // even when the pay-date row stays hidden.
                if (payMethodIndex != -1 && payMethodIndex < paidTimeArray.size) {
                    _uiState.update { state ->
                        state.copy(tempGetPaidTime = paidTimeArray[payMethodIndex])
                    }
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }

        // Writes to UiState only when the incoming value differs from the current loading flag.
        collectLoadingState { loading ->
            if (loading) {
                if (!_uiState.value.loading) {
                    _uiState.update { it.copy(loading = true) }
                }
            } else {
                if (_uiState.value.loading) {
                    _uiState.update { it.copy(loading = false) }
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // With the reference gone, a city list that arrives later is neither pushed into the
        // dialog nor shown.
        selectListDialog = null
    }

    override fun onResume(owner: LifecycleOwner) {
        // Picks up any change made to the shared customer record while this screen was in the
        // background.
        basicInfo = AccountManager.getInstance().customerInfo
        updateLocation()
    }

    /**
     * A successful result is only logged, and a failure shows its message as a toast. Loading goes
     * through setLoading, not straight into UiState.
     */
    private fun loadAvailableRaiseCreditCoupon(defaultKey: String? = null) {
        launchRequest(
            request = { couponRepo.checkAvailableRaiseCreditCoupon(defaultKey) },
            onSuccess = {
                LoggerUtils.info(
                    "WorkInfoViewModel",
                    "checkAvailableRaiseCreditCoupon: $it"
                )
            },
            onError = {
                ToastUtil.showToast(it.errorMessage)
            },
            showLoading = { isLoading ->
                setLoading(isLoading)
            }
        )
    }

    /**
     * Status indexes 0 and 3 hide all three company fields. Any other index, out-of-range values
     * included, shows them: for example, 1 shows the name, address and phone.
     */
    fun updateLoadingState(statusIndex: Int) {
        when (statusIndex) {
            0, 3 -> {
                _uiState.update {
                    it.copy(
                        companyNameVisible = false,
                        companyAddressVisible = false,
                        companyNumberVisible = false,
                    )
                }
            }

            else -> {
                _uiState.update {
                    it.copy(
                        companyNameVisible = true,
                        companyAddressVisible = true,
                        companyNumberVisible = true,
                    )
                }
            }
        }
    }

    /**
     * Replaces the whole error state, no matter which fields had errors before.
     */
    fun clearErrorState() {
        _uiErrorState.update {
            UiErrorState(
                null,
                null,
                null,
                null,
                null,
                null,
                null
            )
        }
    }

    /**
     * A null or empty result is ignored. Otherwise the list is pushed with selectedCity as the
     * current choice. The dialog is shown only if it is not already open, so an open dialog is
     * refilled in place.
     */
    fun loadCityList(parentCode: String) {
        launchRequest(
            request = { basicInfoRepo.getCityList2(parentCode) },
            onSuccess = {
                if (!it.isNullOrEmpty()) {
                    selectListDialog?.let { dialog ->
                        dialog.pushList(it, selectedCity)
                        if (!dialog.isShowing) {
                            dialog.show()
                        }
                    }
                }
            },
            onError = {
                ToastUtil.showToast(it.errorMessage)
            },
            showLoading = { isLoading ->
                setLoading(isLoading)
            }
        )
    }

    /**
     * updateLocation runs before the null check, so it is called even when basicInfo is null.
     */
    fun submitOrderAdmittance() {
        updateLocation()

        basicInfo?.let {
            // Inside one request these steps run in order: save the customer info, report the
            // advertiser id, then submit admittance with the "job" step. The submission is the
            // request's result. Loading is written straight into UiState here rather than through
            // setLoading.
            launchRequest(
                request = {
                    basicInfoRepo.updateCustomerInfo2(it)
                    reportAdvertiserId()
                    mainRepository.submitOrderAdmittance(
                        AppDataManager.orderType,
                        "job"
                    )
                },
                onSuccess = {},
                onError = {
                    ToastUtil.showToast(it.errorMessage)
                },
                showLoading = { isLoading ->
                    _uiState.update { state -> state.copy(loading = isLoading) }
                }
            )
        }
    }
}

/*
 * Backs a basic personal-info form. Customer data loaded by the base class is copied into uiState,
 * and the base loading flag is mirrored into uiState.loading. On submit, every field in a uiState
 * snapshot is checked and each failing field gets a hint in errorState. When all fields pass, the
 * values are written back into the CustomerInfo object and sent through two repository calls. On
 * success the form is refreshed and the app navigates to step 1.
 */
package com.bridenia.echoloan.viewmodel

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import app.analytics.AnalyticsTracker
import com.ng.loan.build.RouterManager
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.model.CustomerInfo
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.StringUtils
import com.ng.loan.dompet.utils.ToastUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class BasicInfoViewModel(app : Application) : BaseBasicInfoViewModel(app){

    /**
     * A birthDate of -1 marks the date as unset, and submit rejects that value the same way it
     * rejects null and 0.
     */
    val uiState = MutableStateFlow(
        UiState(tempFirstName = "",
            tempMiddleName = "",
            tempLastName = "",
            tempGender = "",
            tempBVN = "",
            birthDate = -1,
            tempNationality = "",
            loading = false,
            checkWeakPermissions = true)
    )
    val uiStateFlow by lazy { uiState.asStateFlow() }

    /**
     * A null field means no error. Submit fills only the fields that failed, after clearing all of
     * them first.
     */
    private val errorState = MutableStateFlow(
        UiErrorState(
            firstNameError = null,
            midNameError = null,
            lastNameError = null,
            genderError = null,
            bvnError = null,
            birthDataError = null,
            tempNationalityError = null
        )
    )
    val errorStateFlow by lazy { errorState.asStateFlow() }
    val correctHint by lazy {
        app.getString(R.string.input_correct_character)
    }
    data class UiState(
        // 用户信息state
        val tempFirstName: String?,
        val tempMiddleName: String?,
        val tempLastName: String?,
        val tempGender: String?,
        val tempBVN: String?,
        val birthDate: Long?,
        val tempNationality: String?,
        val loading: Boolean, // 全局loading
        val checkWeakPermissions: Boolean, // 是否检查弱权限
        val hasError: Boolean = false,
    )
    data class UiErrorState(
        val firstNameError: String?,
        val midNameError: String?,
        val lastNameError: String?,
        val genderError: String?,
        val bvnError: String?,
        val birthDataError:String?,
        val tempNationalityError: String?
    )
    // 错误hint
    val firstNameErrorHint by lazy { app.getString(R.string.loan_pic98) }
    val lastNameErrorHint by lazy { app.getString(R.string.loan_pic100) }
    val genderErrorHint by lazy { app.getString(R.string.loan_gender_tips) }
    val birthDataErrorHint by lazy { app.getString(R.string.loan_pic101) }
    val nationalityErrorHint by lazy { app.getString(R.string.loan_pic209) }
    val bvnErrorHint by lazy { app.getString(R.string.loan_pic102) }

    // 用户信息数据
    private var customerInfo : CustomerInfo? = null
    // 加载成功后更新UI
    override fun onCustomerInfoLoaded(info: CustomerInfo?) {
        // A null result is ignored, so the fields already in the form stay as they are.
        info?.let { updateUiState(it) }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Mirrors the base class's loading signal into uiState and copies the state only when the
        // flag actually changes.
        collectLoadingState { b ->
            if (b) {
                if (!uiState.value.loading) {
                    // 显示加载状态
                    uiState.update { it.copy(loading = true) }
                }
            } else {
                if (uiState.value.loading) {
                    uiState.update { it.copy(loading = false) }
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Refreshes the cached object on every resume, so submit writes into the account's current
        // CustomerInfo unless a later load replaces it.
        customerInfo = AccountManager.getInstance().getCustomerInfo()
    }
    /**
     * 验证姓名（只允许字母、空白、撇号和连字符）
     */
    private fun validateName(text: String?, errorWhat : String?) : String? {
        // Returns errorWhat for blank input, correctHint when the regex fails, and "" when the
        // name is valid. Callers treat both null and "" as valid. For example, "O'Neil-Smith"
        // returns "", and "Ann2" returns correctHint.
        val pattern = "^[A-Za-z\\s'-]+$"
        val nameRegex = Regex(pattern)
        // 空直接处理
        return if (StringUtils.isBlank(text)){
            errorWhat
        }else{
            // The null-or-empty test also lets the compiler treat text as a non-null String for
            // matches.
            if (text.isNullOrEmpty() || !text.matches(nameRegex)){
               correctHint
            }else{
                ""
            }
        }
    }
    fun clearErrors() {
        // 原子性更新错误状态
        errorState.update {
            // Resets every field in a single update, so observers never see errors from the
            // previous submit mixed with new ones.
            it.copy(
                firstNameError = null,
                midNameError = null,
                lastNameError = null,
                genderError = null,
                bvnError = null,
                birthDataError = null,
                tempNationalityError = null
            )
        }
    }
    /**
     * 更新页面
     */
    private fun updateUiState(info: CustomerInfo?) {
        if(info == null) return
        this.customerInfo = info
        uiState.update {
            it.copy(
                tempFirstName = info.firstName,
                tempMiddleName = info.midName,
                tempLastName = info.lastName,
                tempGender = info.sex,
                tempBVN = info.identity,
                birthDate = info.birthDateToLong,
                tempNationality = info.region
            )
        }

    }

    /**
     * 点击提交
     */
    fun submit(){
        // 埋点
        TrackEventHelper.trackButtonUploadNow(
            null,
            "Basic_info",
            "Next"
        )
        AnalyticsTracker.trackEvent("Personal_info_next_click")
        // 清空错误
        clearErrors()

        // Validation reads from one snapshot, so all the checks see the same field values.
        val current = uiStateFlow.value

        var isValid = true
        val firstNameError = validateName(current.tempFirstName, firstNameErrorHint)
        if (!firstNameError.isNullOrEmpty()) {
            errorState.update { it.copy(firstNameError = firstNameError) }
            isValid = false
        }

        val lastNameError = validateName(current.tempLastName, lastNameErrorHint)
        if (!lastNameError.isNullOrEmpty()) {
            errorState.update { it.copy(lastNameError = lastNameError) }
            isValid = false
        }
        val middleName = current.tempMiddleName
        // Passing null as errorWhat makes a blank middle name produce no error. Only a non-blank
        // middle name with disallowed characters fails.
        val midNameError = validateName(middleName, null)
        if (!middleName.isNullOrBlank() && !midNameError.isNullOrEmpty()) {
            errorState.update { it.copy(midNameError = midNameError) }
            isValid = false
        }


        if (StringUtils.isBlank(current.tempGender)) {
            errorState.update { it.copy(genderError = genderErrorHint) }
            isValid = false
        }
        // 圆滑处理生日是否有效
        val timestamp = current.birthDate
        // Null, the -1 initial value and 0 all count as a missing birth date.
        if (timestamp == null || timestamp == -1L  || timestamp == 0L ) {
            errorState.update { it.copy(birthDataError = birthDataErrorHint) }
            isValid = false
        }
        // 国籍
        if (StringUtils.isBlank(current.tempNationality)) {
            errorState.update { it.copy(tempNationalityError = nationalityErrorHint) }
            isValid = false
        }
        val tempBVN = current.tempBVN ?: ""
        // The BVN must be exactly 11 characters and start with "22", and the check covers nothing
        // beyond length and prefix. For example, "22123456789" passes, while a 10-character value
        // or a null value fails.
        if (tempBVN.length != 11 || !tempBVN.startsWith("22")) {
            errorState.update { it.copy(bvnError = bvnErrorHint) }
            isValid = false
        }
        // Every check runs before this return, so all invalid fields show their messages at once.
        if (!isValid)
            return
        // 实时获取state
        val state = uiStateFlow.value
        LoggerUtils.error("tempGender",state.tempGender)
        // 更新
        this.customerInfo?.identity = state.tempBVN
        this.customerInfo?.firstName = state.tempFirstName
        this.customerInfo?.midName = state.tempMiddleName
        this.customerInfo?.lastName = state.tempLastName
        // Joins first, middle and last name with single spaces and drops a blank middle name. For
        // example, "Ada", "" and "Obi" give "Ada Obi", while a middle name of "N" gives "Ada N
        // Obi".
        this.customerInfo?.realname = ""+state.tempFirstName+" "+ (if (StringUtils.isBlank(state.tempMiddleName)) "" else state.tempMiddleName + " ") + state.tempLastName
        this.customerInfo?.region = state.tempNationality
        // The Long birth date is stored as its decimal string.
        this.customerInfo?.birthDate = state.birthDate.toString()
        this.customerInfo?.sex = state.tempGender
        val info = customerInfo
        // If the user is not logged in or no CustomerInfo has been cached, a valid submit sends
        // nothing.
        if (AccountManager.getInstance().isLoggedIn() && info != null){
            // The request calls realName2 first, then sets step to "1" before updateCustomerInfo2
            // saves the object. On success the form is refreshed from that object and the app
            // navigates to step 1. On error the request's message is shown as a toast.
            launchRequest(
                request = {
                    basicInfoRepo.realName2(info)
                    info.step = "1"
                    basicInfoRepo.updateCustomerInfo2(info)
                },
                onSuccess = {
                    updateUiState(info)
                    RouterManager.navigateToStep(1)
                },
                onError = {error->
                    ToastUtil.showToast(error.errorMessage)
                },
                showLoading = { setLoading(it) }
            )
        }
    }
}

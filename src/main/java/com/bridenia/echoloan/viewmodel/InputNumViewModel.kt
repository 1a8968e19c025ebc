/*
 * Drives a phone-number entry screen. The UI feeds typed text and the agreement checkbox into one
 * immutable state flow. The next-button handler reads a snapshot of that state, sends tracking
 * events, checks the number locally and then checks the agreement. It then asks the repository
 * whether the number is registered and navigates to the login destination with a new-user flag.
 * The request callbacks write the loading and error fields, so the UI only needs to observe
 * uiState.
 */
package com.bridenia.echoloan.viewmodel

import android.app.Application
import app.analytics.AnalyticsTracker
import com.bridenia.echoloan.repository.LoginRepository
import com.bridenia.echoloan.ui.nav.LoginDestination
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.utils.ToastUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class InputNumViewModel(application: Application) : BaseViewModel(application) {

    private val loginRepository = LoginRepository(application)

    data class InputPhoneUiState(
        val phoneNumber: String,
        val isAgreed: Boolean,
        val isLoading: Boolean,
        val errorMessage: String?,
        val isPhoneValid: Boolean
    )

    private val _uiState = MutableStateFlow(
        InputPhoneUiState(
            phoneNumber = "",
            isAgreed = false,
            isLoading = false,
            errorMessage = null,
            isPhoneValid = false
        )
    )
    val uiState: StateFlow<InputPhoneUiState> = _uiState.asStateFlow()

    fun updatePhone(phone: String) {
        // Editing clears any earlier error, so an old validation message does not stay while the
        // user types.
        _uiState.update {
            it.copy(
                phoneNumber = phone,
                errorMessage = null
            )
        }
    }

    fun onAgreementChanged(agreed: Boolean) {
        _uiState.update { it.copy(isAgreed = agreed) }
    }

    fun onNextClick() {
        // The callbacks below read this snapshot, so edits made during the request do not change
        // the number sent or navigated with.
        val currentState = _uiState.value

        // 埋点：点击下一步
        val map = linkedMapOf<String, Any?>().also {
            // The tracked mobile comes from AppDataManager, not from the typed number.
            it["mobile"] = AppDataManager.getEncryptedLoginPhone()
            it["agree"] = if (currentState.isAgreed) "1" else "0"
        }
        TrackEventHelper.trackButton(map, "Login", "phone_next")

        // 执行第一步校验：检查手机号格式
        val phone = currentState.phoneNumber
        // Strip the country code and the leading zero before checking the length
        var localPhone = if (phone.startsWith("234")) phone.substring(3) else phone
        // For example, "08123456789" and "2348123456789" both reduce to "8123456789", which has
        // the required 10 characters.
        if (localPhone.startsWith("0")) {
            localPhone = localPhone.substring(1)
        }
        // Empty input is tested first so it gets its own message. Only the length is checked, not
        // whether the characters are digits.
        val result = when {
            phone.isEmpty() -> LoginRepository.PhoneValidationResult(
                localPhone,
                "Please input mobile phone number",
                false
            )
            localPhone.length != 10 -> LoginRepository.PhoneValidationResult(
                localPhone,
                "Please input valid mobile phone number",
                false
            )
            else -> LoginRepository.PhoneValidationResult(localPhone, null, true)
        }
        // The agreement is checked only after the number passes.
        if (!result.isValid) {
            ToastUtil.showToast(result.errorMessage)
            _uiState.update { it.copy(errorMessage = result.errorMessage) }
            return
        }

        if (!currentState.isAgreed) {
            ToastUtil.showToast("Please agree to the agreement")
            return
        }

        // 注册点击事件
        val params = mutableMapOf<String, String>()
        params["mobile"] = AppDataManager.getEncryptedLoginPhone()
        AnalyticsTracker.trackEventWithParams("Sign_click", params)

        // 执行第二步校验：调用接口检查手机号是否注册
        launchRequest(
            request = { loginRepository.isPhoneRegistered(currentState.phoneNumber) },
            onSuccess = { response ->
                response?.let {
                    // The request sends the raw typed number, not localPhone. A true data field
                    // means the number is registered, so isNewUser is its negation. A null
                    // response does nothing.
                    val isNewUser = !it.data
                    INav.navigateTo(LoginDestination(isNewUser, currentState.phoneNumber))
                }
            },
            onError = { error ->
                ToastUtil.showToast(error.errorMessage)
                _uiState.update {
                    // The toast shows the server's message, while the state keeps this fixed text.
                    it.copy(
                        errorMessage = "Failed to verify phone number"
                    )
                }
            },
            showLoading = { loading -> _uiState.update { it.copy(isLoading = loading) } }
        )
    }
}

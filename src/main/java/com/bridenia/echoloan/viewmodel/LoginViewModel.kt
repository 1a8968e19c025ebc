/*
 * Runs the phone-and-SMS-code sign-in screen. getVerifyCode asks the repository for a code; on
 * success it records the send time and starts a countdown that relabels the send button. login
 * checks the typed code and sends it with the stored phone. On success it saves the returned
 * account, notifies login listeners and navigates onward. Both calls go through launchRequest with
 * the same loading toggle, and every screen change is a copy written into one LoginUiState flow.
 * isRegister, set from outside, picks the event names and the destination after login.
 */
package com.bridenia.echoloan.viewmodel

import app.analytics.AnalyticsTracker
import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.bridenia.echoloan.repository.LoginRepository
import com.bridenia.echoloan.ui.nav.BasicInfoDestination
import com.bridenia.echoloan.ui.nav.MainDestination
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.nav.Nav
import com.ng.loan.dompet.preference.ConfigDataPreferenceUtil
import com.ng.loan.dompet.utils.DesUtil
import com.ng.loan.dompet.utils.ToastUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model2.EventTracker

class LoginViewModel(application: Application) : BaseCommonViewModel(application) {

    private val repository = LoginRepository(application)

    /**
     * Length of each SMS countdown; startCountDown turns 60 into the labels "60s" down to "1s".
     */
    val countDownSeconds = 60L
    /**
     * Holds the running countdown coroutine so a new countdown or cleanup can cancel it; null
     * until the first successful send.
     */
    private var countDownJob: Job? = null
    /**
     * Passed to repository.getVerifyCode and reported as "type" in every tracking map; it never
     * changes.
     */
    private val loginType: String = "0"

    /**
     * When null, login skips its first click event. Every other check treats null like false,
     * choosing sign-in names and the main destination.
     */
    var isRegister: Boolean?=null

    /**
     * When set, login success calls reportDataAndRefreshABTest on it; when null that step is
     * skipped.
     */
    var appConfigViewModel: AppConfigViewModel? = null

    private val _uiState = MutableStateFlow(
        LoginUiState(
            autoFillVerificationCode = "",
            inputVerificationCode = "",
            isSmsStartCountDown = false,
            sendBtnText = "Send",
            errorMessage = "",
            isLoading = false
        )
    )
    val uiState = _uiState.asStateFlow()
    /**
     * Exposes the mutable flow itself, so holders can write state directly, such as the typed code
     * that login reads.
     */
    val uiStateFlow = _uiState

    fun getVerifyCode(phone: String) {
        // A tap while the countdown runs only shows a toast, and no request is sent.
        if (_uiState.value.isSmsStartCountDown) {
            ToastUtil.showToast(getApplication<Application>().getString(R.string.send_sms_ing))
            return
        }
        // Both code fields are emptied first, so login fails its six-character check until a new
        // code is entered.
        _uiState.update {
            it.copy(
                inputVerificationCode = "",
                autoFillVerificationCode = ""
            )
        }
        TrackEventHelper.trackButton(buildTrackParams(), "Login_verify", "Send")
        val eventName = if (isRegister==true){
            "Sign_up_code_sent_click"
        }else {
           "Sign_in_code_sent_click"
        }
        val mobile = AppDataManager.getEncryptedLoginPhone()
        AnalyticsTracker.trackEventWithParams(
            eventName,
            mapOf("mobile" to mobile))
        launchRequest(
            request = {
                repository.getVerifyCode(phone, loginType, null)
            },
            onSuccess = { dataMap ->
                TrackEventHelper.trackStatus(buildTrackParams(), "Login_verify", "SmsCodeSuccess")
                AnalyticsTracker.trackEventWithParams(
                    "Login_sms_code_sent_success",
                    mapOf("mobile" to AppDataManager.getEncryptedLoginPhone())
                )
                dataMap?.let {
                    // The send time is stored under sms_send_time and the countdown started only
                    // when the response map is non-null.
                    val preferences = ConfigDataPreferenceUtil.getInstance()
                    val currentTimeMillis = System.currentTimeMillis()
                    val editor = preferences.preferences.edit()
                    editor.putLong("sms_send_time", currentTimeMillis)
                    editor.commit()
                    _uiState.update { uiState ->
                        uiState.copy(isSmsStartCountDown = true)
                    }
                    startCountDown(countDownSeconds)
                    if (dataMap.containsKey("code")) {
                        val code = dataMap["code"]

                    }
                } ?: run {
                    // A null response map starts no countdown and clears the flag, so another send
                    // is allowed.
                    _uiState.update { uiState ->
                        uiState.copy(isSmsStartCountDown = false)
                    }
                }
            },
            onError = {e->
                _uiState.update { uiState ->
                    uiState.copy(isSmsStartCountDown = false)
                }
                val params = buildTrackParams().apply {
                    // The error text is added only to this fresh copy of the tracking map.
                    put("reason",e.errorMessage)
                }
                TrackEventHelper.trackStatus(params, "Login_verify", "SmsCodeFail")
                AnalyticsTracker.trackEventWithParams("Login_sms_code_sent_fail", mapOf(
                    Pair("errorMsg", e.errorMessage),
                    Pair("mobile", AppDataManager.getEncryptedLoginPhone())))
                ToastUtil.showToast(e.errorMessage)
            },
            showLoading = { setLoading(it) }
        )

    }

    /**
     * Cancelling runs the catch block in startCountDown, which resets the button to "Send"; a
     * finished or missing job is left alone.
     */
    fun cancelCountDown(){
        countDownJob?.let {
            if (it.isActive){
                it.cancel()
            }
        }
    }

    fun login() {
        TrackEventHelper.trackButton(buildTrackParams(), "Login_verify", "Verify")
        isRegister?.let {
            AnalyticsTracker.trackEventWithParams(
                if (it) "Sign_up_click" else "Sign_in_click",
                mapOf("mobile" to AppDataManager.getEncryptedLoginPhone()))
        }
        // Only length is checked. For example "12345" sets the error message and returns without
        // any request, and "123456" clears it and continues.
        if (_uiState.value.inputVerificationCode.length !=6){
            _uiState.update {
                it.copy(
                    errorMessage = "Please enter valid verification code"
                )
            }
            return
        }else{
            _uiState.update {
                it.copy(
                    errorMessage = ""
                )
            }
        }
        if (isRegister==true){
            AnalyticsTracker.trackEvent("Sign_up_verify_click")
        }
        // The phone comes from AppDataManager, not from the argument given to getVerifyCode.
        val phone = AppDataManager.getLoginPhone()
        val code =uiState.value.inputVerificationCode


        launchRequest(
            request = {
                repository.login(phone,code,"")
            },
            onSuccess = {

                TrackEventHelper.trackStatus(buildTrackParams(), "Login", "Success")
                if (it!=null){
                    // The phone is stamped onto the returned bean before it is stored and
                    // serialised, so the saved copy carries it.
                    it.phone = phone
                    AppDataManager.setLoginPhone(phone)
                    //保存登录信息
                    AccountManager.getInstance().loginBean = it
                    // The bean is turned into JSON, passed through DesUtil.encodeBase64 and saved
                    // under KEY_LOGIN_INFO.
                    val userBeanStr: String = Gson().toJson(it)
                    AccountManager.getInstance().sharePreUtil.putString2("KEY_LOGIN_INFO", DesUtil.encodeBase64(userBeanStr))
                    // Listeners are held as weak references; ones already collected return null
                    // and are skipped.
                    AccountManager.getInstance().loginListeners.forEach { listenerWeakReference ->
                        val listener = listenerWeakReference.get()
                        listener?.onLogin()
                    }
                    AnalyticsTracker.setCustomerId(it.mid)
                    // TextUtils.isEmpty is true for null as well as "", so a missing userNo or
                    // staticKey becomes "".
                    AnalyticsTracker.setCommonParam(if (TextUtils.isEmpty(it.userNo)) "" else it.userNo, "sessionId")
                    EventTracker.staticKey = if (TextUtils.isEmpty(it.staticKey)) "" else it.staticKey
                }
                appConfigViewModel?.reportDataAndRefreshABTest()

                AnalyticsTracker.trackEventWithParams(
                    if (isRegister ==true) "Registration_success" else  "Sign_in_success",
                    mapOf("mobile" to AppDataManager.getEncryptedLoginPhone()))
                cancelCountDown()
                if (isRegister==true){
                    AnalyticsTracker.trackEvent("fb_mobile_complete_registration")
                    // New accounts go to BasicInfoDestination and sign-ins to MainDestination,
                    // both through Nav.offAllTo.
                    Nav.offAllTo(BasicInfoDestination(true))
                }else{
                    Nav.offAllTo(MainDestination(0))
                }

            },
            onError = {
                TrackEventHelper.trackStatus(buildTrackParams(), "Login", "Fail")
                ToastUtil.showToast(it.errorMessage)
            },
            showLoading = { setLoading(it) }
        )

    }

    /**
     * isRegister true reports "0", while false or null reports "1". Each call builds a new map, so
     * callers may add keys.
     */
    private fun buildTrackParams(): LinkedHashMap<String, Any?> {
        return linkedMapOf(
            "mobile" to AppDataManager.getEncryptedLoginPhone(),
            "isRegister" to (if (isRegister==true) "0" else "1"),
            "type" to loginType
        )
    }

    /**
     * Any running job is cancelled and the state reset before a new one starts, so only one job
     * updates the label.
     */
    fun startCountDown(seconds: Long) {
        countDownJob?.let {
            if (it.isActive) {
                it.cancel()
                _uiState.update { uiState ->
                    uiState.copy(
                        isSmsStartCountDown = false,
                        sendBtnText = "Send"
                    )
                }
            }
        }
        countDownJob = viewModelScope.launch {
            // With seconds = 60 this writes "60s" through "1s", waiting one second after each,
            // then restores "Send", about 60 seconds in all.
            try {
                (seconds downTo 1).forEach { remainingSeconds ->
                    _uiState.update { uiState ->
                        uiState.copy(
                            isSmsStartCountDown = true,
                            sendBtnText = "${remainingSeconds}s"
                        )
                    }
                    delay(1000)
                }
                _uiState.update {
                    it.copy(
                        isSmsStartCountDown = false,
                        sendBtnText ="Send"
                    )
                }
            } catch (e: CancellationException) {
                // On the JVM the coroutine CancellationException is this same class, so
                // cancellation lands here. State is reset, then the exception is rethrown so the
                // coroutine still ends as cancelled.
                _uiState.update {
                    it.copy(
                        isSmsStartCountDown = false,
                        sendBtnText ="Send"
                    )
                }
                throw e
            }
        }
    }
    /**
     * errorMessage is nullable, but this file writes "" to mean no error.
     */
    data class LoginUiState(
        val autoFillVerificationCode: String,
        val inputVerificationCode: String,
        val isSmsStartCountDown: Boolean,
        val sendBtnText: String,
        val errorMessage: String?,
        val isLoading: Boolean
    )

    override fun onCleared() {
        super.onCleared()
        /**
         * The countdown is stopped both here and in onDestroy; cancelCountDown is harmless when
         * repeated.
         */
        cancelCountDown()
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Each value handed to this callback is copied into uiState.isLoading.
        collectLoadingState { isLoading ->
            _uiState.update {
                it.copy(isLoading = isLoading)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        cancelCountDown()
    }

}

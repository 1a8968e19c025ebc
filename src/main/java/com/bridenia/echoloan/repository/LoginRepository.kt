/*
 * Wraps the login and registration endpoints: each method builds a parameter map, calls a lazily
 * created LoginService, suspends on the first emitted response with awaitFirst and unwraps the
 * payload through BaseRepository's unwrapResult, returning null when there is none. Phone numbers
 * are sent in international form when StringUtils can convert them, otherwise as typed. Only the
 * registration check changes local state: a non-null result stores the typed phone and persists
 * the allowed-list flag. PhoneValidationResult is a plain value holder whose equality and hash
 * cover all three fields.
 */
package com.bridenia.echoloan.repository

import android.app.Application
import app.network.ApiClient
import com.ng.loan.dompet.commonui.Constants
import com.ng.loan.dompet.commonui.extension.isNotNullOrEmpty
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.LoginBean
import com.ng.loan.dompet.model.RegisterStatus
import com.ng.loan.dompet.preference.LoginDataPreferenceUtil
import com.ng.loan.dompet.services.LoginService
import com.ng.loan.dompet.utils.StringUtils
import kotlinx.coroutines.reactive.awaitFirst
import ng.service.lib.device.DeviceInfoUtil
import java.util.TreeMap

/**
 * 登录注册仓库类
 */
class LoginRepository(val application: Application) : BaseRepository() {


    /**
     * Created on first access with the default synchronized lazy mode, so concurrent callers share
     * one service instance.
     */
    private val api by lazy {
        ApiClient.createService(LoginService::class.java)
    }


    suspend fun isPhoneRegistered(mobile: String): RegisterStatus? {
        val params = LinkedHashMap<String, String>().apply {
            put("mobile", StringUtils.toInternationalPhone(mobile) ?: mobile)
            put("redefinId", DeviceInfoUtil(application).getDeviceId())
            put("regFrom", "999")
            put("channel", AccountManager.getChannel())
            put("type", "0")
        }

        val result = api.checkPhoneRegistered(params).awaitFirst().unwrapResult<RegisterStatus>()

        // Side effects happen only on a non-null result; the stored phone is the raw input, not
        // the international form sent to the server.
        if (null != result) {
            AppDataManager.setLoginPhone(mobile)
            AccountManager.getInstance().customerInfo?.mbPhone = mobile
            val isAllowedList = result.isAllowedList
            val pref = LoginDataPreferenceUtil.getInstance().preferences
            val editor = pref.edit()
            // commit writes synchronously, so the flag is persisted before the result is returned
            // to the caller.
            editor.putBoolean("KEY_IS_WHITE_LIST", isAllowedList)
            editor.commit()
        }

        return result
    }




    /**
     * 快速登录接口
     * @param mobile 手机号
     * @param inputCode 用户输入的验证码
     * @param invitationBtnContent 邀请码
     */
    suspend fun login(mobile: String, inputCode: String, invitationBtnContent: String): LoginBean? {
        // A TreeMap, unlike the other requests, so parameters are iterated in sorted key order.
        val params = TreeMap<String, String>().apply {
            put("mobile", StringUtils.toInternationalPhone(mobile) ?: mobile)
            put("redefinId", DeviceInfoUtil(application).getDeviceId())
            put("version", Constants.versionName ?: "")
            put("regFrom", "999")
            put("channel", AccountManager.getChannel())
            put("code", inputCode)
            put("type", "0")
            // Invitation fields are added only for a non-empty code; an empty string sends neither
            // key.
            if (invitationBtnContent.isNotNullOrEmpty()) {
                put("activityId", "10010")
                put("invitationCode", invitationBtnContent)
            }
        }
        val result = api.login(params).awaitFirst().unwrapResult<LoginBean>()

        return result

    }



    /**
     * 获取短信验证码
     * @param mobile 手机号码
     * @param type 短信验证码类型
     * @param captcha 图形验证码
     */
    suspend fun getVerifyCode(mobile: String, type: String, captcha: String?): Map<String, String>? {
        val params = LinkedHashMap<String, String>().apply {
            val m = StringUtils.toInternationalPhone(mobile) ?: mobile
            put("mobile", m)
            put("type", type)
            // A null captcha is sent as an empty string, so the key is always present.
            put("captcha", captcha ?: "")
        }
        return api.sendSmsCode(params).awaitFirst().unwrapResult()
    }


    class PhoneValidationResult(
        val formattedPhone: String,
        val errorMessage: String?,
        val isValid: Boolean
    ) {

        /**
         * Folds isValid, formattedPhone and errorMessage with multiplier 31, a null message
         * counting as 0, over the same fields equals compares.
         */
        override fun hashCode(): Int {
            var result = isValid.hashCode()
            result = result * 31 + formattedPhone.hashCode()
            result = result * 31 + (errorMessage?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "PhoneValidationResult(isValid=$isValid, formattedPhone=$formattedPhone, errorMessage=$errorMessage)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PhoneValidationResult) return false
            if (isValid != other.isValid) return false
            if (formattedPhone != other.formattedPhone) return false
            if (errorMessage != other.errorMessage) return false
            return true
        }
    }

}

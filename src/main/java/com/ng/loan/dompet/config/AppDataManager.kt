/*
 * Holds session values in memory and reloads them from LoginDataPreferenceUtil when they are
 * blank. The setters write through to storage, so a cleared in-memory value comes back from
 * storage on the next get.
 */
package com.ng.loan.dompet.config

import com.geecloud.lib.jni.NativeCryptor
import com.ng.loan.dompet.model.OrderType
import com.ng.loan.dompet.preference.LoginDataPreferenceUtil

object AppDataManager {
    @JvmField
    var loginPhone: String = ""
    @JvmField
    var cachedPhone: String = ""
    @JvmField
    @Volatile
    var lastBizId: String = ""
    @JvmField
    var encryptedLoginPhone: String = ""
    @JvmField
    @Volatile
    var orderType: OrderType = OrderType.NORMAL // 当前产品类型
    @JvmField
    @Volatile
    var pendingToken: String = ""
    @JvmField
    @Volatile
    var pendingSessionId: String = ""


    val isWhiteList: Boolean
        get() = LoginDataPreferenceUtil.getInstance().preferences.getBoolean("KEY_IS_WHITE_LIST", false)

    fun setLastBizId(lastBizId: String) {
        this.lastBizId = lastBizId
        LoginDataPreferenceUtil.getInstance().putEncryptedString("KEY_LAST_BIZ_ID", lastBizId)
    }

    fun getLastBizId(): String {
        if (lastBizId.isBlank()) {
            // A blank in-memory value leads to a storage read on every call until a non-blank id
            // is found.
            this.lastBizId = LoginDataPreferenceUtil.getInstance().getString("KEY_LAST_BIZ_ID")
        }
        return this.lastBizId
    }

    fun setLoginPhone(loginPhone: String) {
        this.loginPhone = loginPhone
        // The cached encrypted form is reset so that the next getEncryptedLoginPhone encrypts the
        // new number.
        this.encryptedLoginPhone = ""
        // A blank phone deletes the stored key instead of saving a blank entry.
        if (loginPhone.isBlank()) {
            LoginDataPreferenceUtil.getInstance().remove("KEY_LOGIN_PHONE")
        } else {
            LoginDataPreferenceUtil.getInstance().putEncryptedString("KEY_LOGIN_PHONE", loginPhone)
        }
    }

    fun getLoginPhone(): String {
        if (this.loginPhone.isBlank()) {
            this.loginPhone = LoginDataPreferenceUtil.getInstance().getString("KEY_LOGIN_PHONE")
        }
        return this.loginPhone
    }

    /**
     * The encryption runs once per phone number, and its result is cached until setLoginPhone
     * resets it.
     */
    fun getEncryptedLoginPhone(): String {
        if (this.encryptedLoginPhone.isBlank()) {
            this.encryptedLoginPhone = NativeCryptor.encryptCommon(getLoginPhone())
        }
        return this.encryptedLoginPhone
    }
}

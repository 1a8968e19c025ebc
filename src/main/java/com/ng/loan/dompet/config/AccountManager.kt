/*
 * Keeps the signed-in user's state in one shared AccountManager and supplies the install channel
 * through a static helper. When it is built, it loads the login data and customer profile from
 * preferences and pushes their ids into AnalyticsTracker and EventTracker. Later, setCustomerInfo
 * and logout update memory, storage and those analytics parameters together. The getters return an
 * empty string or false when there is no login, and logout finally tells the registered listeners
 * that the user has logged out.
 */
package com.ng.loan.dompet.config

import android.text.TextUtils
import app.analytics.AnalyticsTracker
import app.model2.EventTracker
import com.google.gson.Gson
import com.ng.loan.dompet.commonui.Constants
import com.ng.loan.dompet.model.ABTest
import com.ng.loan.dompet.model.CustomerInfo
import com.ng.loan.dompet.model.LoginBean
import com.ng.loan.dompet.preference.LoginDataPreferenceUtil
import com.ng.loan.dompet.utils.DesUtil
import com.ng.loan.dompet.utils.SharePreUtil
import com.ng.loan.dompet.utils.StringUtils
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.net.URLDecoder

class AccountManager {

    // 静态内部类单例
    object SingletonHolder {
        /**
         * The holder object is initialized on first access, so the single instance, and the
         * preference reads done in init, happen on the first getInstance call.
         */
        @JvmField
        val INSTANCE = AccountManager()
    }

    companion object {

        @JvmStatic
        fun getInstance(): AccountManager {
            return SingletonHolder.INSTANCE
        }

        /**
         * Reads CHANNEL, URL-decodes it and looks for a utm_source pair among the "&"-separated
         * parts. For example, "a=1&utm_source=x" gives "x". An empty stored value, or a decoded
         * value with no usable pair, gives Constants.DEFAULT_CHANNEL.
         */
        @JvmStatic
        fun getChannel(): String {
            val sharePreUtil = SharePreUtil()
            val tracker = sharePreUtil.getString("CHANNEL")
            return when {
                TextUtils.isEmpty(tracker) -> { // 为空
                    Constants.DEFAULT_CHANNEL
                }
                else -> { // 不为空
                    var result: String = tracker
                    try {
                        val decryptPhone = URLDecoder.decode(tracker, "UTF-8")
                        // Decoding happens before splitting, so an encoded "&" or "=" inside the
                        // value also acts as a separator.
                        val tracks = decryptPhone.split("&").dropLastWhile { it.isEmpty() }
                        result = Constants.DEFAULT_CHANNEL
                        if (tracks.isNotEmpty()) {
                            for (e in tracks) {
                                // dropLastWhile removes trailing empty parts, so "utm_source="
                                // becomes one part and is skipped. "utm_source=a=b" has three
                                // parts and is skipped as well.
                                val temp = e.split("=").dropLastWhile { it.isEmpty() }
                                // The loop does not stop at a match, so when utm_source appears
                                // more than once, the last well-formed pair wins.
                                if (temp.isNotEmpty() && "utm_source" == temp[0]) {
                                    if (temp.size == 2) {
                                        result = temp[1]
                                    }
                                }
                            }
                        }
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }

                    // This also catches an empty value after "=" that dropLastWhile did not
                    // remove, such as "utm_source=%20".
                    if (StringUtils.isBlank(result)) {
                        result = Constants.DEFAULT_CHANNEL
                    }

                    return result
                }
            }
        }
    }

    @JvmField
    val sharePreUtil = SharePreUtil()

    /**
     * Listeners are held weakly, so one that has been collected is skipped at logout instead of
     * being kept alive by this list.
     */
    @JvmField
    val loginListeners = ArrayList<WeakReference<AccountLoginListener>>()
    @JvmField
    var loginToken = ""
    @JvmField
    var loginBean: LoginBean? = null
    @JvmField
    var abTestList: List<ABTest>? = null
    @JvmField
    var customerInfo: CustomerInfo? = null

    /**
     * Restores the state saved by earlier sessions: the login info from KEY_LOGIN_INFO through
     * DesUtil.decodeBase64 and Gson, and the customer info as plain JSON from its own preference
     * file.
     */
    init {
        // 检查登录信息
        if (this.loginBean != null) {
        } else {
            val result = sharePreUtil.getString("KEY_LOGIN_INFO")
            if (StringUtils.hasContent(result)) {
                val plain = DesUtil.decodeBase64(result)
                val gson = Gson()
                this.loginBean = gson.fromJson(plain, LoginBean::class.java)
            }
        }
        // 检查用户信息
        if (this.customerInfo != null) {
        } else {
            val gson = Gson()
            val userInfoStr = SharePreUtil("KEY_USER_INFO_Name").getString("KEY_USER_INFO")
            if (!StringUtils.isBlank(userInfoStr)) {
                this.customerInfo = gson.fromJson(userInfoStr, CustomerInfo::class.java)
                // The custId goes out as the "cuversion" common parameter, and only when it has
                // content.
                this.customerInfo?.let { customerInfo ->
                    if (StringUtils.hasContent(customerInfo.custId)) {
                        AnalyticsTracker.setCommonParam(customerInfo.custId ?: "", "cuversion")
                    }
                }
            }
        }

        // This runs after the customer block, so both cuversion and the login-based ids (customer
        // id, sessionId from userNo, staticKey) are set before first use.
        if (this.loginBean != null) {
            this.loginBean?.let { loginBean ->
                if (!TextUtils.isEmpty(loginBean.mid)) {
                    AnalyticsTracker.setCustomerId(loginBean.mid)
                }
                AnalyticsTracker.setCommonParam(
                    if (!TextUtils.isEmpty(loginBean.userNo)) loginBean.userNo else "",
                    "sessionId"
                )
                EventTracker.staticKey = if (!TextUtils.isEmpty(loginBean.staticKey)) loginBean.staticKey else ""
            }
        }
    }

    fun isDoubleLoan(): Boolean {
        return customerInfo != null && customerInfo?.doubleLoan == 1
    }

    /**
     * Only the first entry whose key matches is checked, and only a label of exactly 1 counts as
     * on. A null or empty key, a missing list or no match gives false.
     */
    fun isAbTestOn(key: String?): Boolean {
        var flag = false
        if (!TextUtils.isEmpty(key)) {
            abTestList?.let { abTestList ->
                if (abTestList.isNotEmpty()) {
                    for (abTest in abTestList) {
                        if (key == abTest.key) {
                            flag = abTest.label == 1
                            break
                        }
                    }
                }
            }
        }
        return flag
    }

    fun isLoggedIn(): Boolean {
        // A login without a non-empty mid counts as logged out.
        return loginBean != null && !TextUtils.isEmpty(loginBean?.mid)
    }

    fun getUserNo(): String {
        return if (loginBean != null && !TextUtils.isEmpty(loginBean?.userNo)) loginBean!!.userNo else ""
    }

    fun getMid(): String {
        return if (loginBean != null && !TextUtils.isEmpty(loginBean?.mid)) loginBean!!.mid else ""
    }

    fun getStaticKey(): String {
        return if (loginBean != null && !TextUtils.isEmpty(loginBean?.staticKey)) loginBean!!.staticKey else ""
    }

    /**
     * 清除AB Test信息
     */
    fun clearAbTest() {
        // The in-memory list is cleared at once, while the stored KEY_ABTEST removal uses apply
        // and is written in the background.
        this.abTestList = null
        synchronized(sharePreUtil) {
            sharePreUtil.preferences.edit().remove("KEY_ABTEST").apply()
        }
    }

    /**
     * Never returns null. A missing profile is replaced by an empty CustomerInfo that is kept in
     * memory but not saved. When logged in, an empty mid is filled from loginBean.
     */
    fun getCustomerInfo(): CustomerInfo {
        if (customerInfo != null) {
        } else {
            customerInfo = CustomerInfo()
        }
        if (isLoggedIn() && TextUtils.isEmpty(customerInfo!!.mid)) {
            customerInfo!!.mid = loginBean!!.mid
        }
        return customerInfo as CustomerInfo
    }

    fun setCustomerInfo(customerInfo: CustomerInfo?) {
        this.customerInfo = customerInfo

        val gson = Gson()
        // A null argument is serialized by Gson as the text "null", which parses back to null when
        // init reads it.
        val customerInfoStr = gson.toJson(customerInfo)
        val userInfoUtil = SharePreUtil("KEY_USER_INFO_Name")
        synchronized(userInfoUtil) {
            // commit writes to storage before returning, unlike the apply used in clearAbTest.
            userInfoUtil.preferences.edit().putString("KEY_USER_INFO", customerInfoStr).commit()
        }

        AnalyticsTracker.setCommonParam(
            if (customerInfo != null && StringUtils.hasContent(customerInfo.custId)) customerInfo.custId ?: "" else "",
            "cuversion"
        )
    }

    /**
     * 退出登录
     */
    fun logout() {
        // Clears memory and the analytics identity first, then wipes the whole default, user-info
        // and superProductKeyData preference files, not single keys. Listeners are called last, so
        // they see the cleared state.
        loginBean = null
        customerInfo = null
        AnalyticsTracker.setCustomerId("")
        AnalyticsTracker.setCommonParam("", "sessionId")
        EventTracker.staticKey = ""
        AnalyticsTracker.setCommonParam("", "cuversion")
        AppDataManager.setLastBizId("")
        AppDataManager.setLoginPhone("")
        sharePreUtil.preferences?.edit()?.clear()?.commit()
        SharePreUtil("KEY_USER_INFO_Name").preferences?.edit()?.clear()?.commit()
        SharePreUtil("superProductKeyData").preferences?.edit()?.clear()?.commit()
        loginToken = ""
        LoginDataPreferenceUtil.getInstance().remove("KEY_FCM_TOKEN")

        for (loginListener in this.loginListeners) {
            val listener = loginListener.get()
            listener?.onLogout()
        }
    }
}

/*
 * Logs the user out on the server, then clears the local session. On success it marks the account
 * logged out, removes the stored credit coupon flag and resets navigation to the phone number
 * input screen.
 */
package com.bridenia.echoloan.viewmodel

import android.app.Application
import com.bridenia.echoloan.repository.MineRepository
import com.bridenia.echoloan.ui.nav.InputPhoneNumDestination
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.model.AvailableRaiseCreditCouponBean
import com.ng.loan.dompet.nav.Nav
import com.ng.loan.dompet.preference.ConfigDataPreferenceUtil
import com.ng.loan.dompet.utils.ToastUtil

class SettingViewModel(application: Application) : BaseViewModel(application) {

    private val mineRepository: MineRepository by lazy { MineRepository(application) }


    fun logout() {
        // If no one is logged in, no request is made.
        if (AccountManager.getInstance().isLoggedIn()) {

            // Local state is cleared only after the server call succeeds. On error a toast shows
            // the message and the account stays logged in.
            launchRequest(
                request = { mineRepository.loginOut() },
                onSuccess = { data ->
                    // 退出登录
                    AccountManager.getInstance().logout()
                    AvailableRaiseCreditCouponBean(isAvailable = false)
                    ConfigDataPreferenceUtil.getInstance()
                        .remove("KEY_AVAILABLE_RAISE_CREDIT_COUPON")
                    Nav.offAllTo(InputPhoneNumDestination())
                },
                onError = { _msg ->
                    ToastUtil.showToast(_msg.errorMessage)
                },
                onFinally = {})
        }
    }
}

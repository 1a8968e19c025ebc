/*
 * Routes deep-link actions and remembers the pending one in two public fields. handleFcmIntent
 * clears those fields, subscribes the OneLink listener and stores the intent's actionType and
 * action. navigateByAction does nothing when the action is blank. Type "2" names an in-app page,
 * and type "1" names a URL that opens in the web view only on the app's own site. Any other type
 * is ignored.
 */
package com.ng.loan.dompet.config

import android.content.Intent
import android.net.Uri
import com.appsflyer.AppsFlyerLib
import com.bridenia.echoloan.ui.nav.BindBankCardDestination
import com.bridenia.echoloan.ui.nav.CouponDestination
import com.bridenia.echoloan.ui.nav.WebViewDestination
import com.ng.loan.build.RouterManager
import com.ng.loan.dompet.commonui.Constants
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.utils.LoggerUtils

object DeepLinkHelper {
    var deepLinkActionType: String? = null
    var deepLinkAction: String? = null

    fun navigateByAction(actionType: String?, action: String?) {
        if (!action.isNullOrBlank()) {
            if (actionType == "2") {
                if (action == PageAction.COUPON_PAGE.text) {
                    INav.navigateTo(CouponDestination)
                } else if (action == PageAction.ADD_BANK_ACCOUNT.text) {
                    val accountManager = AccountManager.getInstance()
                    val customerInfo = accountManager.getCustomerInfo()
                    if (!customerInfo.identity.isNullOrBlank()) {
                        INav.navigateTo(BindBankCardDestination(false))
                    }
                } else {
                    // Any other type "2" action falls back to phone input or the first main tab,
                    // depending on login state.
                    if (!AccountManager.getInstance().isLoggedIn()) {
                        RouterManager.navigateToInputPhone()
                    } else {
                        RouterManager.navigateToMain(0)
                    }
                }
            } else if (actionType == "1") {
                // When no privacy policy URL is set, every URL is rejected here.
                if (isOwnSitePage(action)) INav.navigateTo(WebViewDestination("", "", action))
            }
        }
    }

    /** Whether url is a page of the app's own site (the host of its policy page); only such a page opens in the web view. */
    fun isOwnSitePage(url: String): Boolean =
        Constants.privacyPolicyUrl?.let { Uri.parse(url).host == Uri.parse(it).host } ?: false

    fun handleFcmIntent(intent: Intent?) {
        deepLinkActionType = null
        deepLinkAction = null

        // 注册 AppsFlyer OneLink deep linking 监听
         AppsFlyerLib.getInstance().subscribeForDeepLink(DeepLinkOneLinkListener())

        val actionType = intent?.getStringExtra("actionType")
        val action = intent?.getStringExtra("action")
        LoggerUtils.info("DeepLinkHelper", "[FCM] actionType: $actionType action=$action")
        // Both extras must be present for anything to be stored; otherwise the fields stay null
        // from the reset above.
        if (!actionType.isNullOrEmpty() && !action.isNullOrEmpty()) {
            deepLinkActionType = actionType
            deepLinkAction = action
        }
    }
}

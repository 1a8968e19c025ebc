/*
 * Handles the AppsFlyer OneLink callback. On FOUND it reads deep_link_value as the action type and
 * deep_link_sub1 as the action. When both are present, it navigates through DeepLinkHelper and
 * stores them in DeepLinkHelper's pending fields; when either is missing, it routes by login
 * state. The NOT_FOUND and error results are only logged.
 */
package com.ng.loan.dompet.config

import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.ng.loan.build.RouterManager
import com.ng.loan.dompet.utils.LoggerUtils

class DeepLinkOneLinkListener : DeepLinkListener {
    override fun onDeepLinking(deepLinkResult: DeepLinkResult) {
        LoggerUtils.info("DeepLinkHelper", "[OneLink] onDeepLinking: $deepLinkResult")
        when (deepLinkResult.status) {
            DeepLinkResult.Status.FOUND -> {
                try {
                    val deepLinkObj = deepLinkResult.deepLink
                    val actionType = deepLinkObj.deepLinkValue
                    val action = deepLinkObj.getStringValue("deep_link_sub1")

                    LoggerUtils.info("DeepLinkHelper", "[OneLink] actionType: $actionType action=$action")
                    // A link without both values still moves the user on: to phone input when
                    // logged out, or to the first main tab.
                    if (actionType.isNullOrEmpty() || action.isNullOrEmpty()) {
                        if (!AccountManager.getInstance().isLoggedIn()) {
                            RouterManager.navigateToInputPhone()
                        } else {
                            RouterManager.navigateToMain(0)
                        }
                    } else {
                        // Navigation happens first, and the values are stored afterwards so that
                        // code reading DeepLinkHelper's fields later sees the same action.
                        DeepLinkHelper.navigateByAction(actionType, action)
                        DeepLinkHelper.deepLinkActionType = actionType
                        DeepLinkHelper.deepLinkAction = action
                    }
                } catch (e: Exception) {
                    LoggerUtils.error("DeepLinkHelper", "[OneLink] parse error: $e")
                }
            }
            DeepLinkResult.Status.NOT_FOUND -> {
                LoggerUtils.error("DeepLinkHelper", "[OneLink] Deep link not found")
            }
            else -> {
                val dlError = deepLinkResult.error
                LoggerUtils.error("DeepLinkHelper", "[OneLink] There was an error getting Deep Link data: $dlError")
            }
        }
    }
}

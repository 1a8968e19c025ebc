// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk, an attribution/ad service that is
// not rebuilt): records the calls the app makes so a run or test can see them; nothing is sent.
package com.appsflyer

import android.content.Context
import com.appsflyer.deeplink.DeepLinkListener

class AppsFlyerLib private constructor() {
    /** Every logEvent call, in order: event name to its values. */
    val loggedEvents: MutableList<Pair<String, Map<String, Any?>>> = mutableListOf()
    var customerUserId: String? = null
        private set
    var deepLinkListener: DeepLinkListener? = null
        private set

    fun setCustomerUserId(id: String?) { customerUserId = id }

    fun logEvent(context: Context?, eventName: String, eventValues: Map<String, Any?>?) {
        synchronized(loggedEvents) { loggedEvents += eventName to HashMap(eventValues ?: emptyMap()) }
    }

    fun subscribeForDeepLink(listener: DeepLinkListener) { deepLinkListener = listener }

    /** The latest push token the app handed on. */
    var uninstallToken: String? = null
        private set

    fun updateServerUninstallToken(context: Context?, token: String?) { uninstallToken = token }

    fun getHostPrefix(): String = ""

    fun getHostName(): String = "localhost"

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}

// Stand-in for the AppsFlyer SDK's FirebaseMessagingServiceListener: the FCM service base class
// through which the SDK sees new push tokens (kept on AppsFlyerLib, for uninstall measurement).
package com.appsflyer

import com.google.firebase.messaging.FirebaseMessagingService

open class FirebaseMessagingServiceListener : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        AppsFlyerLib.getInstance().updateServerUninstallToken(application, token)
    }
}

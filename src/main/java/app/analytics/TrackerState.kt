/*
 * Shared AppsFlyer handle and application; debug logging is on by default.
 */
package app.analytics

import android.app.Application
import com.appsflyer.AppsFlyerLib

object TrackerState {
    var application: Application? = null
    var appsFlyer: AppsFlyerLib? = null
    var debugEnabled = true

}

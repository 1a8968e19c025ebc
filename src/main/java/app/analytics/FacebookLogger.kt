/*
 * Holds the application and the lazily created Facebook event logger.
 */
package app.analytics

import android.app.Application
import com.facebook.appevents.AppEventsLogger

object FacebookLogger {
    var application: Application? = null
    var appEventsLogger: AppEventsLogger? = null
}

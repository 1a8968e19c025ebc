/*
 * Holds the application and the Firebase Analytics handle that init sets.
 */
package app.analytics

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseLogger {
    var application: Application? = null
    var analytics: FirebaseAnalytics? = null
}

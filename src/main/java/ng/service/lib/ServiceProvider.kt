package ng.service.lib

import android.app.Application
import ng.service.lib.l.LocationProvider

/**
 * The library's shared services; initialize(application) must come first (the Application does
 * it at start).
 */
object ServiceProvider {
    lateinit var app: Application
        private set

    val isInitialized: Boolean get() = ::app.isInitialized

    var locationProvider: LocationProvider? = null

    fun initialize(application: Application) {
        app = application
    }
}

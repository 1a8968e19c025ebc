package ng.service.lib

import android.app.Application
import ng.service.lib.l.LocationProvider

/** The device services of the app, started once with the application. */
object ServiceProvider {
    lateinit var app: Application

    val isInitialized: Boolean get() = ::app.isInitialized

    /** Made on first use by the caller that needs a location. */
    var locationProvider: LocationProvider? = null

    fun initialize(application: Application) {
        app = application
    }
}

// Stand-in for the device-services library's entry point (ng.service.lib): it keeps the
// application it was initialised with and the shared location provider.
package ng.service.lib

import android.app.Application
import ng.service.lib.l.LocationProvider

object ServiceProvider {
    lateinit var app: Application
    val isInitialized: Boolean get() = ::app.isInitialized
    var locationProvider: LocationProvider? = null

    fun initialize(application: Application) {
        app = application
    }
}

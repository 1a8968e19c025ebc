package ng.service.lib.l

import android.content.Context
import android.location.LocationManager

/** The device's location: the last fix that an enabled provider holds. */
class LocationProvider(private val context: Context) {

    fun requestLocation(listener: LocationListener) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = try {
            manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
        } catch (e: SecurityException) {
            listener.onError(e.message)
            return
        }
        if (location != null) listener.onLocationChanged(location) else listener.onError("no location")
    }
}

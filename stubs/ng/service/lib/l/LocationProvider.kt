// Stand-in for the device-services library's location provider (ng.service.lib.l): answers with
// the freshest last known location of the device's providers, or an error when there is none.
package ng.service.lib.l

import android.content.Context
import android.location.LocationManager

class LocationProvider(private val context: Context) {
    fun requestLocation(listener: LocationListener) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            val location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            if (location == null) listener.onError("no location") else listener.onLocationChanged(location)
        } catch (e: SecurityException) {
            listener.onError(e.message)
        }
    }
}

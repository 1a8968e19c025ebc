/*
 * Answers each request at once from fixes the enabled providers already hold, without asking for a
 * new one. The listener gets either an error text or the newest fix.
 */
package ng.service.lib.l

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager

/**
 * The device's location: the freshest last-known fix of its providers, reported once.
 */
class LocationProvider(private val app: Application) {
    fun requestLocation(listener: LocationListener) {
        // Only the coarse location permission is checked here; without it the request ends with an
        // error.
        if (app.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listener.onError("location permission not granted")
            return
        }
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only enabled providers are asked. Providers with no fix are dropped, and the fix with
        // the latest time wins.
        val location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        if (location == null) listener.onError("no location available") else listener.onLocationChanged(location)
    }
}

/*
 * Receives the outcome of a location request: either an error text or a location.
 */
package ng.service.lib.l

import android.location.Location

interface LocationListener {
    fun onError(s: String?)

    fun onLocationChanged(location: Location?)
}

// Stand-in for the device-services library's location callback (ng.service.lib.l).
package ng.service.lib.l

import android.location.Location

interface LocationListener {
    fun onError(s: String?)
    fun onLocationChanged(location: Location?)
}

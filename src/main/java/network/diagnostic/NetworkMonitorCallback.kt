/*
 * Feeds NetworkDiagnostic's shared state from system connectivity events: a lost or unavailable
 * network sets its disconnected flag, an available network clears it, and capability changes
 * record the transport name of a validated network in networkType. The remaining overrides only
 * delegate to the base class.
 */
package network.diagnostic

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log

class NetworkMonitorCallback : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        if (NetworkDiagnostic.logEnabled) {
            Log.i(NetworkDiagnostic.TAG, "======onAvailable===")
        }

        // Any throwable from the base call is swallowed so the flag update below still runs;
        // onLost and onUnavailable wrap their base calls the same way.
        try {
            super.onAvailable(network)
        } catch (t: Throwable) { }

        if (NetworkDiagnostic.logEnabled) {
            Log.i(NetworkDiagnostic.TAG, "The network is available")
        }

        if (NetworkDiagnostic.disconnected) {
            NetworkDiagnostic.disconnected = false
        }
    }

    override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
        super.onBlockedStatusChanged(network, blocked)
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // Without NET_CAPABILITY_VALIDATED the type falls back to "UNKNOWN", so a network that is
        // connected but not yet validated reports no transport.
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            // The first matching transport wins, so a network carrying both cellular and VPN
            // transports is reported as "Mobile".
            NetworkDiagnostic.networkType = when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Mobile"
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WiFi"
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "Bluetooth"
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "VPN"
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> "WiFi Aware"
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> "LoWPAN"
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_USB) -> "USB"
                else -> "UNKNOWN"
            }
        } else {
            NetworkDiagnostic.networkType = "UNKNOWN"
        }
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties)
    }

    override fun onLosing(network: Network, maxMsToLive: Int) {
        super.onLosing(network, maxMsToLive)
    }

    override fun onLost(network: Network) {
        if (NetworkDiagnostic.logEnabled) {
            Log.e(NetworkDiagnostic.TAG, "=====onLost===")
        }

        try {
            super.onLost(network)
        } catch (t: Throwable) { }

        if (NetworkDiagnostic.logEnabled) {
            Log.e(NetworkDiagnostic.TAG, "The network has been disconnected")
        }

        // Set for whichever network is lost, without checking whether another network is still up.
        NetworkDiagnostic.disconnected = true
    }

    override fun onUnavailable() {
        if (NetworkDiagnostic.logEnabled) {
            Log.e(NetworkDiagnostic.TAG, "======onUnavailable===")
        }

        try {
            super.onUnavailable()
        }catch (t: Throwable) { }

        if (NetworkDiagnostic.logEnabled) {
            Log.e(NetworkDiagnostic.TAG, "The network is unavailable")
        }

        // onUnavailable carries no Network, so it marks the whole state disconnected.
        NetworkDiagnostic.disconnected = true
    }
}

/*
 * Reads addresses of named interfaces: the Wi-Fi hardware address formatted as hex pairs, and the
 * IPv6 link-local address of "wlan0" or "rmnet0". The context parameters are not used, and any
 * failure yields "".
 */
package ai.advance.event;

import android.content.Context;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Addresses of the device's network interfaces ("" when there is none). */
public class NetInfo {

    /** Hardware address of the Wi-Fi interface. */
    public static String getInterfaceAddress(Context context) {
        try {
            NetworkInterface wifi = NetworkInterface.getByName("wlan0");
            // A missing interface or one without a hardware address gives null here, hence "".
            byte[] mac = wifi == null ? null : wifi.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two lowercase hex digits joined by colons, for example {0x0a,
                // 0xff} gives "0a:ff".
                builder.append(builder.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** IPv6 link-local address of the Wi-Fi interface. */
    public static String getLinkAddress(Context context) {
        return ipv6Address("wlan0");
    }

    /** IPv6 link-local address of the mobile data interface. */
    public static String getNetworkAddress(Context context) {
        return ipv6Address("rmnet0");
    }

    private static String ipv6Address(String name) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(name);
            if (networkInterface != null) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Sixteen bytes means IPv6, and the first link-local match wins.
                    if (address.isLinkLocalAddress() && address.getAddress().length == 16) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}

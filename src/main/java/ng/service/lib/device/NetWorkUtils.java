/*
 * Collects network details on Android: DNS servers as a JSON string, the active connection type,
 * and the first non-loopback IPv4 address. Each static method works alone and catches its own
 * failures, returning partial or default data instead of throwing.
 */
package ng.service.lib.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONObject;

public class NetWorkUtils {

    private static final String TAG = "NetWorkUtils";

    public static String intToIpAddress(int ip) {
        return (ip & 0xFF) + "." + (ip >>> 8 & 0xFF) + "." + (ip >>> 16 & 0xFF) + "." + (ip >>> 24 & 0xFF);
    }


    /**
     * Returns a JSON object string with the keys localdns, wifi-dns1 and wifi-dns2; a key is
     * missing when its lookup fails, so the result may be {}.
     */
    public static String getDnsInfo(Context context) {
        JSONObject dns_info = new JSONObject();
        String dns1 = "";
        Process p = null;
        BufferedReader in = null;
        try {
            p = Runtime.getRuntime().exec("getprop net.dns1");
            in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // Only the first output line is used; if the command prints nothing, readLine returns
            // null and putting null leaves the key out.
            dns1 = in.readLine();
            try {
                dns_info.put("localdns", dns1);
            } catch (Exception e) {
            }
        } catch (Exception e) {


        } finally {
            // Runs whether or not the read succeeded, so the reader is closed and the child
            // process destroyed.
            try {
                if (in != null) in.close();
            } catch (IOException e) {
            }
            if (p != null) p.destroy();
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (null != wifiManager) {
                // A failure here, such as a null DhcpInfo, still keeps the localdns entry already
                // stored.
                DhcpInfo DhcpInfo = wifiManager.getDhcpInfo();
                dns_info.put("wifi-dns1", intToIpAddress(DhcpInfo.dns1));
                dns_info.put("wifi-dns2", intToIpAddress(DhcpInfo.dns2));
            }
        } catch (Exception e) {

        }
        return dns_info.toString();
    }

    /**
     * The returned type stays 0 when there is no active network or the lookup throws.
     */
    public static LoanNetWorkInfo getNetworkInfo(Context context) {
        LoanNetWorkInfo loanNetWorkInfo = new LoanNetWorkInfo();
        try {
            ConnectivityManager connectivityManager =
                    ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (networkInfo == null) {
                return loanNetWorkInfo;
            }

            loanNetWorkInfo.type = networkInfo.getType();
            networkInfo.getState().name();
            networkInfo.isAvailable();
            networkInfo.isConnected();
            networkInfo.isRoaming();

        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
        }
        return loanNetWorkInfo;
    }


    /**
     * 获得本地的Ip地址
     */
    public static String getLocalIpAddress() {
        // Scans interfaces and their addresses in enumeration order and returns the first IPv4
        // address that is not loopback, skipping IPv6; returns an empty string when none is found
        // or a SocketException occurs.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("get IpAddress fail", e.toString());
        }
        return "";
    }
}

/*
 * Gathers device facts as plain values, mostly strings, from Android system services, settings,
 * the sticky battery broadcast, the data partition, the wlan0 interface and /proc/cpuinfo.
 * Instance methods use the stored context for services, resources, the package manager and the
 * content resolver. Static methods read process-wide sources and need no instance. Several readers
 * turn a missing or failing source into "", 0 or a fixed fallback instead of throwing.
 */
package ng.service.lib.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Locale;
import java.util.UUID;

/**
 * Device facts for the device report and request headers, read from the Android APIs.
 */
public class DeviceInfoUtil {

    /**
     * Every system service, setting and package lookup made by the instance methods goes through
     * this context.
     */
    public final Context context;

    public DeviceInfoUtil(Context context) {
        this.context = context;
    }

    /** The Android id, or "" where the system has none. */
    @SuppressLint("HardwareIds")
    public String getGeneralDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Both aliases return the same Android id as getGeneralDeviceId.
     */
    public String getGenaralDeviceId() {
        return getGeneralDeviceId();
    }

    public String getDeviceId() {
        return getGeneralDeviceId();
    }

    /** A UUID derived from the Android id, stable across runs on one device. */
    public String getUuid() {
        // nameUUIDFromBytes builds the name-based MD5 (version 3) form, so the same Android id and
        // Build.SERIAL yield the same UUID each time. The bytes come from the platform default
        // charset.
        return UUID.nameUUIDFromBytes((getGeneralDeviceId() + Build.SERIAL).getBytes()).toString();
    }

    /** IMEI needs a privileged permission since Android 10, so it is usually "". */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public String getImei() {
        // Any exception, such as a refused permission, ends as "", and so does a null IMEI.
        try {
            String imei = telephony().getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public int getVersionCode() {
        try {
            // getLongVersionCode is narrowed to int, which keeps its low 32 bits. A failed lookup
            // gives 0.
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }

    public String getDisplayResolution() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width then height in pixels, for example "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public String getTotalMemory() {
        return String.valueOf(memoryInfo().totalMem);
    }

    public String getEmployMemory() {
        ActivityManager.MemoryInfo info = memoryInfo();
        // Memory in use, in bytes: the total minus what the system reports as available.
        return String.valueOf(info.totalMem - info.availMem);
    }

    /** The active network's type (ConnectivityManager.TYPE_*), as text. */
    public String getNetworkType() {
        return String.valueOf(NetWorkUtils.getNetworkInfo(context).type);
    }

    public boolean isCharging() {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // A missing battery service counts as not charging.
        return bm != null && bm.isCharging();
    }

    public String getChargingState() {
        return isCharging() ? "1" : "0";
    }

    /** Battery level in percent. */
    public String getSystemBattery() {
        // Passing a null receiver returns the last sticky battery broadcast without registering
        // anything. The result is null when there is none.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return "";
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Integer percent of level over scale: level 45 of scale 100 gives "45", and level 3 of
        // scale 5 gives "60". A missing level or a non-positive scale gives "".
        return level < 0 || scale <= 0 ? "" : String.valueOf(level * 100 / scale);
    }

    public String getSimOperator() {
        String op = telephony().getSimOperator();
        return op == null ? "" : op;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getScreenBrightness() {
        // The brightness setting as stored, or 0 when the setting is absent.
        return String.valueOf(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    public static String getTotalStorage() {
        // Both storage readers measure the partition holding the data directory, in bytes. The
        // used figure below is total minus available.
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(fs.getTotalBytes());
    }

    public static String getEmployStorage() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(fs.getTotalBytes() - fs.getAvailableBytes());
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** Since Android 6 apps see the fixed placeholder address unless wlan0 shows its own. */
    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null) {
                StringBuilder sb = new StringBuilder();
                // Each byte becomes two lowercase hex digits, with colons between them, so bytes 2
                // and -1 give "02:ff".
                for (byte b : mac) sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        // Reached when wlan0 is absent, has no hardware address, or the lookup throws.
        return "02:00:00:00:00:00";
    }

    public static boolean isSimulator() {
        // Any single one of these markers in the build properties is enough to report an emulator.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu") || Build.PRODUCT.startsWith("sdk");
    }

    /** Milliseconds since boot. */
    public static String getSystemRunTime() {
        // elapsedRealtime keeps counting through deep sleep.
        return String.valueOf(SystemClock.elapsedRealtime());
    }

    /** 64 on a 64-bit ABI, else 32. */
    public static int getCpuType() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0 ? 64 : 32;
    }

    /** The "Hardware" line of /proc/cpuinfo, else Build.HARDWARE. */
    public static String getCpuHardware() {
        // Try-with-resources closes the reader on every path, including the early return.
        try (BufferedReader in = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = in.readLine()) != null) {
                // Keeps the text after the first colon, trimmed, so "Hardware\t: X" gives "X".
                if (line.startsWith("Hardware")) return line.substring(line.indexOf(':') + 1).trim();
            }
        } catch (Exception ignored) {
        }
        return Build.HARDWARE;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private ActivityManager.MemoryInfo memoryInfo() {
        // getMemoryInfo fills the passed object in place.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}

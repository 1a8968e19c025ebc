package ai.advance.event;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

/** Facts about the device that the SDK reports. */
public class DeviceInfo {

    /** The telemetry channel: the host app's package. */
    public static String getInfo(Context context) {
        return context.getPackageName();
    }

    /** Device description attached to crash reports. */
    public static Object getDeviceDescription() {
        JSONObject device = new JSONObject();
        try {
            device.put("brand", Build.BRAND);
            device.put("model", Build.MODEL);
            device.put("sdk", Build.VERSION.SDK_INT);
        } catch (Exception ignored) {
        }
        return device;
    }
}

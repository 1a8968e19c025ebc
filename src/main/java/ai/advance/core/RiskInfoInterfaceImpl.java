/*
 * Gathers device facts for risk reports: build fields, CPU cores, total memory and a root flag
 * from known su paths. The static parts need no context, while the memory size uses the stored
 * context, and getRiskInfo combines flag, memory and cores into one JSON string.
 */
package ai.advance.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.File;

import org.json.JSONObject;

/** Device facts that weigh in the risk of a session: system, hardware and root traces. */
public class RiskInfoInterfaceImpl {
    /**
     * Only these three fixed locations are checked.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

    public final Context context;

    public RiskInfoInterfaceImpl(Context context) {
        this.context = context;
    }

    public static String getSystemInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND).put("model", Build.MODEL).put("hardware", Build.HARDWARE)
                    .put("release", Build.VERSION.RELEASE).put("sdk", Build.VERSION.SDK_INT);
        } catch (Exception ignored) {
        }
        // If a put throws, the keys added before it are still returned.
        return info.toString();
    }

    public static int getCpuCoreNumber() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** 1 when an su binary is present (a rooted device), else 0. */
    public static int getRiskFlag() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                // The first existing path is enough; later paths are not checked.
                return 1;
            }
        }
        return 0;
    }

    public double getRiskScore() {
        // Same as the flag, as a double: 0.0 or 1.0.
        return getRiskFlag();
    }

    public long getMemoryTotalSize() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (manager != null) {
            manager.getMemoryInfo(memoryInfo);
        }
        // In bytes; it stays 0 when the activity service is unavailable, since MemoryInfo starts
        // at zero.
        return memoryInfo.totalMem;
    }

    public String getRiskInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("risk_flag", getRiskFlag()).put("memory_total_size", getMemoryTotalSize())
                    .put("cpu_core_number", getCpuCoreNumber());
        } catch (Exception ignored) {
        }
        return info.toString();
    }
}

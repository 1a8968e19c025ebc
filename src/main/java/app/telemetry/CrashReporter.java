/*
 * Lazily created singleton that turns a crash into a report file. saveCrashReport gathers risk
 * info, the app's version code, a device description and the session name. It passes them with the
 * source, stack trace and current time to AAITelemetryJNI.O0OO0oOo0o0ooooo and writes the result
 * under a random UUID name through TelemetryReporter.writeToFile.
 */
package app.telemetry;

import aai.telemetry.AAITelemetryJNI;
import aai.telemetry.datas.SessionData;
import aai.telemetry.enums.MonitorType;

import ai.advance.core.RiskInfoInterfaceImpl;
import ai.advance.event.DeviceInfo;

import android.content.Context;

import java.io.File;
import java.util.UUID;

/**
 * Collects app crash reports
 */
public class CrashReporter extends TelemetryReporter {
    public static volatile CrashReporter instance;

    public static CrashReporter getInstance() {
        if (instance == null) {
            // Double-checked locking: the volatile field and the second null check inside the lock
            // keep concurrent first calls to a single instance.
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter();
                }
            }
        }
        return instance;
    }

    @Override
    public final MonitorType getMonitorType() {
        return MonitorType.CRASH;
    }

    public final File saveCrashReport(String source, String stackTrace,
                                      SessionData session, Context context) {
        RiskInfoInterfaceImpl riskInfo = new RiskInfoInterfaceImpl(context);
        // session and context must be non-null; there is no early return here as there is in the
        // event and log reporters.
        String sessionName = session.name;
        String riskValue = riskInfo.getRiskInfo();
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // version code stays -1
        }
        String versionText = String.valueOf(versionCode);
        String deviceText = DeviceInfo.getDeviceDescription().toString();
        // When the native library is not loaded the payload is null, and writeToFile returns null
        // without creating a file.
        byte[] encrypted = AAITelemetryJNI.loaded
                ? AAITelemetryJNI.O0OO0oOo0o0ooooo(
                        source,
                        stackTrace,
                        sessionName,
                        riskValue,
                        versionText,
                        deviceText,
                        System.currentTimeMillis())
                : null;
        return writeToFile(UUID.randomUUID().toString(), encrypted, context);
    }
}

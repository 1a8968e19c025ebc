/*
 * Base for the report types: the constructor caches the subclass's MonitorType, which picks the
 * subdirectory and file extension that writeToFile uses under the app's files directory.
 */
package app.telemetry;

import aai.telemetry.enums.MonitorType;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Base class for all telemetry reporter implementations
 * Provides shared file-write logic used by EventReporter, LogReporter and CrashReporter
 */
abstract class TelemetryReporter {

    public final MonitorType monitorType;

    public TelemetryReporter() {
        // An overridden method called from the constructor runs before subclass fields are set;
        // the shown overrides return constants.
        monitorType = getMonitorType();
    }

    public abstract MonitorType getMonitorType();

    public final File writeToFile(String name, byte[] encrypted, Context context) {
        MonitorType type = monitorType;
        if (encrypted == null) {
            return null;
        }
        try {
            // The name "Start" at time 123 gives "start_123" followed by the type's extension.
            String fileName = name.toLowerCase() + "_" +
                    System.currentTimeMillis() + type.fileExtension;
            File reportDir = new File(context.getFilesDir(), type.fileDir);
            if (!reportDir.exists()) {
                reportDir.mkdirs();
            }
            File file = new File(reportDir, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(encrypted);
            } finally {
                // The stream closes even if the write throws; any failure, including a directory
                // that mkdirs could not create, returns null.
                fos.close();
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}

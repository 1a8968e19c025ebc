/*
 * Runnable that uploads one saved crash file through BaseMonitor.uploadFile; handleCrash starts it
 * on a new thread for crashes on the main thread.
 */
package aai.telemetry;

import aai.telemetry.enums.MonitorType;

import intl.SensorMonitor;

import java.io.File;

public final class CrashUploadTask implements Runnable {
    public final BaseMonitor monitor;
    public final File file;

    @Override // java.lang.Runnable
    public final void run() {
        this.monitor.uploadFile(this.file, MonitorType.CRASH);
    }

    public CrashUploadTask(SensorMonitor sensorMonitor, File file) {
        this.monitor = sensorMonitor;
        this.file = file;
    }
}

/*
 * Periodic job from AbsMonitor.initialize that asks the monitor to upload event, log and crash
 * files in that order, without the threshold, so one stored file is enough to start an upload.
 */
package aai.telemetry;

import aai.telemetry.enums.MonitorType;

import intl.SensorMonitor;

class SweepTask implements Runnable {
    public final BaseMonitor monitor;

    @Override // java.lang.Runnable
    public final void run() {
        BaseMonitor baseMonitor = this.monitor;
        baseMonitor.triggerUpload(MonitorType.EVENT, false);
        baseMonitor.triggerUpload(MonitorType.LOG, false);
        baseMonitor.triggerUpload(MonitorType.CRASH, false);
    }

    public SweepTask(SensorMonitor sensorMonitor) {
        this.monitor = sensorMonitor;
    }
}

/*
 * Crash handler installed by AbsMonitor.initialize when crash reporting is enabled; onCrash hands
 * the stack trace and the monitor's current session to BaseMonitor.handleCrash.
 */
package aai.telemetry;

import ai.advance.event.CrashHandler;

import intl.SensorMonitor;

class CrashReporter extends CrashHandler {
    
    public final BaseMonitor monitor;

    @Override
    public final void onCrash(String stackTrace) {
        try {
            // The static flag is shared by all monitors, so only the first crash in the process is
            // stored.
            if (!BaseMonitor.crashReported) {
                BaseMonitor.crashReported = true;
                BaseMonitor baseMonitor = this.monitor;
                BaseMonitor.handleCrash((SensorMonitor) baseMonitor, stackTrace, baseMonitor.getSessionData());
            }
        } catch (Exception e) {
        }
    }

    public CrashReporter(SensorMonitor sensorMonitor) {
        this.monitor = sensorMonitor;
    }
}

package app.liveness;

import aai.telemetry.datas.SessionData;

import android.content.Context;

import intl.SensorMonitor;

/** Files the native session log of a released session with its telemetry. */
public class SessionReporter {
    public static void report(Context context, SessionData sessionData) {
        SensorMonitor.getInstance().submitLog(new SessionLog(), sessionData);
    }
}

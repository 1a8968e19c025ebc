/*
 * Lazily created, process-wide telemetry monitor. It takes its app key and request parameters from
 * the networking and API helpers and turns on crash, log and event reporting. getInstance uses
 * double-checked locking on a volatile field, so only one instance is built, from the SDK's
 * application context at the first call.
 */
package intl;

import aai.telemetry.AbsMonitor;

import ai.advance.sdk.GuardianSDK;

import android.content.Context;

import app.liveness.ApiHelper;
import app.liveness.NetworkClient;

import java.util.HashMap;

public class SensorMonitor extends AbsMonitor {
    public static volatile SensorMonitor instance = null;

    public static SensorMonitor getInstance() {
        if (instance == null) {
            synchronized (SensorMonitor.class) {
                if (instance == null) {
                    // The application context must already be set before the first call, since it
                    // is read only here.
                    instance = new SensorMonitor(GuardianSDK.application);
                }
            }
        }
        return instance;
    }

    public SensorMonitor(Context context) {
        super(context);
    }

    @Override
    public final String getAppKey() {
        return NetworkClient.getAppKey();
    }

    @Override
    public final HashMap getParams() {
        return ApiHelper.getRequestHeaders();
    }

    @Override
    public final boolean isCrashEnabled() {
        return true;
    }

    @Override
    public final boolean isLogEnabled() {
        return true;
    }

    @Override
    public final boolean isEventEnabled() {
        return true;
    }
}

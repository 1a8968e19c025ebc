/*
 * Lazily created singleton that records an analytics event as a report file. reportEvent builds
 * JSON from the event's params plus timings relative to the session. It passes that JSON with the
 * lowercased event name, the session's id and key bytes and the current time to
 * AAITelemetryJNI.O0OO0oOo0o0, then writes the result under the event name. Any exception inside
 * is swallowed, so a failed event leaves neither a file nor an error.
 */
package app.telemetry;

import aai.telemetry.AAITelemetryJNI;
import aai.telemetry.datas.EventData;
import aai.telemetry.datas.SessionData;
import aai.telemetry.enums.MonitorType;

import ai.advance.common.utils.JsonUtils;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * Collects application event reports
 */
public class EventReporter extends TelemetryReporter {
    public static volatile EventReporter instance;

    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    @Override
    public final MonitorType getMonitorType() {
        return MonitorType.EVENT;
    }

    public final void reportEvent(EventData event, SessionData session,
                                  Context context) {
        if (session == null) {
            // Events are only recorded within a session
            return;
        }
        try {
            String eventName = event.eventName;
            // A null event or event name throws here and is dropped by the catch below.
            JSONObject eventJson = buildEventJson(event.params, session);
            String lowerName = eventName.toLowerCase();
            String jsonText = eventJson.toString();
            byte[] encrypted = AAITelemetryJNI.loaded
                    ? AAITelemetryJNI.O0OO0oOo0o0(
                            lowerName,
                            jsonText,
                            session.idBytes,
                            session.keyBytes,
                            System.currentTimeMillis())
                    : null;

            writeToFile(eventName.toLowerCase(), encrypted, context);
        } catch (Exception e) {
        }
    }

    public static JSONObject buildEventJson(Map mapData, SessionData session) {
        JSONObject json = new JSONObject();
        long relTime;
        // Without a start time the relative time is 0; with a start 1500 ms before now it is 1500.
        if (session.startTime == null) {
            relTime = 0;
        } else {
            relTime = System.currentTimeMillis() - session.startTime;
        }
        JsonUtils.putOptSafe(json, "relative_time_in_milli_seconds", relTime);
        Long endTime = session.endTime;
        // Written only once the session has an end time, as the milliseconds elapsed since it.
        if (endTime != null) {
            JsonUtils.putOptSafe(json,
                    "relative_detection_time_in_milli_seconds",
                    System.currentTimeMillis() - endTime);
        }
        if (mapData != null) {
            // Params are added after the timing keys, each key stored by its toString().
            for (Object key : mapData.keySet()) {
                JsonUtils.putOptSafe(json, key.toString(), mapData.get(key));
            }
        }
        return json;
    }
}

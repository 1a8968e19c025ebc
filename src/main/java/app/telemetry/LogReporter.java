/*
 * Lazily created singleton that records a tagged log line as a report file. reportLog builds JSON
 * from the log's extras and the session's relative time. It then passes the lowercased tag, that
 * JSON, the session name, the current time and the message to AAITelemetryJNI.O0OO0oOo0o0oooo and
 * writes the result under the tag. Unlike EventReporter, it sends the session name rather than the
 * id and key bytes.
 */
package app.telemetry;

import aai.telemetry.AAITelemetryJNI;
import aai.telemetry.datas.LogData;
import aai.telemetry.datas.SessionData;
import aai.telemetry.enums.MonitorType;

import ai.advance.common.utils.JsonUtils;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public class LogReporter extends TelemetryReporter {

    public static volatile LogReporter instance;

    public static LogReporter getInstance() {
        if (instance == null) {
            synchronized (LogReporter.class) {
                if (instance == null) {
                    instance = new LogReporter();
                }
            }
        }
        return instance;
    }

    @Override
    public final MonitorType getMonitorType() {
        return MonitorType.LOG;
    }

    public final void reportLog(LogData logData, SessionData session, Context context) {
        if (session == null) {
            // Logs are only recorded within a session
            return;
        }
        try {
            String tag = logData.tag;
            // A null tag or any other failure throws inside the try and is swallowed, so no file
            // is written.
            JSONObject logJson = buildLogJson(logData.extras, session);
            String lowerTag = tag.toLowerCase();
            String jsonText = logJson.toString();
            String sessionName = session.name;
            String message = logData.message;
            byte[] encoded = AAITelemetryJNI.loaded
                    ? AAITelemetryJNI.O0OO0oOo0o0oooo(
                            lowerTag,
                            jsonText,
                            sessionName,
                            System.currentTimeMillis(),
                            message)
                    : null;
            // The raw tag is passed here; writeToFile lowercases it for the file name.
            writeToFile(tag, encoded, context);
        } catch (Exception e) {
        }
    }

    public static JSONObject buildLogJson(Map extras,
                                          SessionData session) {
        JSONObject json = new JSONObject();
        // With no start time the key is left out entirely, where buildEventJson would write 0.
        if (session.startTime != null) {
            JsonUtils.putOptSafe(json, "relative_time_in_milli_seconds",
                    System.currentTimeMillis() - session.startTime);
        }
        if (extras != null) {
            for (Object key : extras.keySet()) {
                JsonUtils.putOptSafe(json, key.toString(), extras.get(key));
            }
        }
        return json;
    }
}

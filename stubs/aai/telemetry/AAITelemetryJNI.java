// Stand-in for the SDK's telemetry native library (aai_core): it keeps no keys and encrypts
// nothing. Each record is the JSON of what it was given, a batch is a JSON array of records, and
// the upload URLs are those of the liveness stand-in server (system property app.livenessUrl).
package aai.telemetry;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class AAITelemetryJNI {
    public static boolean loaded = true;

    /** Names the session (nothing to keep here). */
    public static void O0ooE(String name) {
    }

    /** A new session id. */
    public static byte[] O0() {
        return UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A new session key. */
    public static byte[] O0o() {
        return UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    }

    public static void ooooooooo(String appKey, String platform, String appVersion, String packageName, String deviceId,
                                 String userId, String channel, int riskFlag, double riskScore, int sdkInt, boolean debugMode,
                                 String extraInfo2, String extraInfo1, String extraInfo3, String json1, String json2) {
    }

    /** An event record. */
    public static byte[] O0OO0oOo0o0(String event, String json, byte[] id, byte[] key, long time) {
        return record("event", event, json, new String(id, StandardCharsets.UTF_8), time);
    }

    /** A log record. */
    public static byte[] O0OO0oOo0o0oooo(String tag, String json, String session, long time, String message) {
        return record("log", tag, json, session, time);
    }

    /** A crash record. */
    public static byte[] O0OO0oOo0o0ooooo(String source, String stackTrace, String session, String risk,
                                           String versionCode, String device, long time) {
        return record("crash", source, stackTrace, session, time);
    }

    private static byte[] record(String type, String name, String json, String session, long time) {
        try {
            Object data = json.startsWith("{") ? new JSONObject(json) : json;
            return new JSONObject().put("type", type).put("name", name).put("session", session)
                    .put("time", time).put("data", data).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The records of a batch as one JSON array. */
    public static byte[] O0OO0oOo0o0o(byte[][] records) {
        JSONArray batch = new JSONArray();
        for (byte[] record : records) {
            if (record != null) {
                try {
                    batch.put(new JSONObject(new String(record, StandardCharsets.UTF_8)));
                } catch (Exception ignored) {
                }
            }
        }
        return batch.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Upload URL of a report type. */
    public static String O0OO0oOo0o0o0(String reportType) {
        return app.liveness.NativeBridge.O0OO0oOo0o0o000(reportType);
    }
}

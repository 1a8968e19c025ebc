/*
 * Holds one named telemetry session: its start time, an optional end time, byte arrays from the
 * native AAITelemetryJNI library, and a map of named timestamps. All access to the timestamps map
 * goes through the lock field, both when reading and writing here and when the copy constructor
 * snapshots another session. copyOf produces an independent copy and falls back to the original
 * object if copying fails.
 */
package aai.telemetry.datas;

import aai.telemetry.AAITelemetryJNI;

import java.util.HashMap;

public class SessionData {
    public final byte[] keyBytes;
    public final byte[] idBytes;
    public final Long startTime;
    public Long endTime;
    public final String name;
    public final HashMap timestamps;
    public final Object lock = new Object();

    public final Long getTimestamp(String key) {
        if (key == null) return null;
        synchronized (lock) {
            return (Long) this.timestamps.get(key);
        }
    }

    /**
     * The first write for a key wins; recording the same key again keeps the earlier time.
     */
    public final void recordTimestamp(String key) {
        if (key == null) return;
        synchronized (lock) {
            if (!timestamps.containsKey(key)) {
                timestamps.put(key, System.currentTimeMillis());
            }
        }
    }


    public SessionData(String name) {
        // When the native library is not loaded the calls are skipped and both byte arrays stay
        // null.
        if (AAITelemetryJNI.loaded) {
            AAITelemetryJNI.O0ooE(name);
        }
        this.name = name;
        this.idBytes = AAITelemetryJNI.loaded ? AAITelemetryJNI.O0() : null;
        this.keyBytes = AAITelemetryJNI.loaded ? AAITelemetryJNI.O0o() : null;
        this.timestamps = new HashMap<String, Long>();
        this.startTime = System.currentTimeMillis();
    }

    public SessionData(SessionData other) {
        // With null arrays clone throws a NullPointerException, so copyOf then returns the
        // original session instead of a copy.
        this.idBytes = other.idBytes.clone();
        this.keyBytes = other.keyBytes.clone();
        this.startTime = other.startTime;
        this.name = other.name;
        this.endTime = other.endTime;
        // Copies the map under the source's lock so a concurrent recordTimestamp cannot change it
        // mid-copy.
        synchronized (other.lock) {
            this.timestamps = (HashMap) new HashMap(other.timestamps);
        }
    }

    public static SessionData copyOf(SessionData other) {
        SessionData result = null;
        try {
            result = new SessionData(other);
        } catch (Exception exception) {
        }
        return result != null ? result : other;
    }

}

/*
 * Turns a config JSON string into a "configs" log record, adding a few wrapper fields before
 * copying every key into the builder. A parse or put failure goes to the session and yields null.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

import ai.advance.common.utils.JsonUtils;

import org.json.JSONObject;

class ConfigLogData implements DataCreator<LogData> {
    public final LivenessSession host;
    public final String configJson;

    public ConfigLogData(LivenessSession host, String configJson) {
        this.host = host;
        this.configJson = configJson;
    }

    @Override
    public final LogData create() {
        LogData logData = null;
        // Any exception in this block, including one from a malformed configJson, is passed to
        // host.onError, and create then returns null instead of a record.
        try {
            // Load from the config string
            JSONObject cfg = new JSONObject(this.configJson);

            // Add some wrapper extra args
            JsonUtils.putOptSafe(cfg, "timeoutLimit", SdkEntry.LONG_TIMEOUT_MS);
            JsonUtils.putOptSafe(cfg, "resultPictureSize", SdkEntry.getSessionTimeout());
            JsonUtils.putOptSafe(cfg, "jniVersion", "3.6.0");
            // Audit extra
            JsonUtils.putOptSafe(cfg, "auditConfig", null);

            LogData.Builder builder = new LogData.Builder("configs");
            builder.putAll(cfg);
            logData = builder.build();
        } catch (Exception e) {
            host.onError(e);
        }
        return logData;
    }
}

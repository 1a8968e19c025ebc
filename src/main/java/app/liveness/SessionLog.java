/*
 * Packs the native bridge's session logs, fetched when create runs, into a "session_log" record
 * under the key "logs".
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class SessionLog implements DataCreator<LogData> {
    @Override
    public final LogData create() {
        LogData.Builder builder = new LogData.Builder("session_log");
        builder.putExtra(NativeBridge.getSessionLogs(), "logs");
        return builder.build();
    }

    public SessionLog() {}
}

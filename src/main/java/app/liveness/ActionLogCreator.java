/*
 * Wraps a JSON array of action logs as telemetry log data, built on each create call under the
 * "3d_action_log" name with the array attached as "logs".
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

import org.json.JSONArray;

class ActionLogCreator implements DataCreator<LogData> {
    public final JSONArray logs;

    public ActionLogCreator(JSONArray logs) {
        this.logs = logs;
    }

    @Override
    public final LogData create() {
        LogData.Builder logDataBuilder = new LogData.Builder("3d_action_log");
        logDataBuilder.putExtra(logs, "logs");
        return logDataBuilder.build();
    }
}

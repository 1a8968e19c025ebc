/*
 * Builds a log record named "roll_back_" plus the result's lowercased warning code name, so a code
 * ABC_DEF gives "roll_back_abc_def". The record carries the result's raw JSON.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class RollBackLog implements DataCreator<LogData> {
    public final DetectResult result;

    public RollBackLog(DetectResult result) {
        this.result = result;
    }

    @Override
    public final LogData create() {
        LogData.Builder builder = new LogData.Builder("roll_back_" + result.warnCode.name().toLowerCase());
        builder.putExtra(result.json, "r");
        return builder.build();
    }
}

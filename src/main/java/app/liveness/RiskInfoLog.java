/*
 * Wraps the session's riskInfo value, read when create runs, as the single "risk_info" extra of a
 * "risk_info" log record.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class RiskInfoLog implements DataCreator<LogData> {
    public final LivenessSession host;

    public RiskInfoLog(LivenessSession host) {
        this.host = host;
    }

    @Override
    public final LogData create() {
        LogData.Builder builder = new LogData.Builder("risk_info");
        builder.putExtra(host.riskInfo, "risk_info");
        return builder.build();
    }
}

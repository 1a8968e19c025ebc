/*
 * Deferred factory: AbsMonitor.submitLog calls create inside its try, so errors while building the
 * named log are caught there.
 */
package aai.telemetry;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class LogCreator implements DataCreator<LogData> {
    
    public final String logName;

    @Override
    public final Object create() {
        return new LogData.Builder(this.logName).build();
    }

    public LogCreator(String logName) {
        this.logName = logName;
    }
}

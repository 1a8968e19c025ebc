package aai.telemetry;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class EmptyLogCreator implements DataCreator<LogData> {
    @Override
    public final Object create() {
        LogData.Builder builder = new LogData.Builder(null);
        builder.extras.putAll(null);
        return builder.build();
    }
}

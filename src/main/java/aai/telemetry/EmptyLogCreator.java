/*
 * Builds a LogData with a null name and no extras whenever create is called.
 */
package aai.telemetry;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;
import java.util.Collections;

class EmptyLogCreator implements DataCreator<LogData> {
    @Override
    public final Object create() {
        LogData.Builder builder = new LogData.Builder(null);
        builder.extras.putAll(Collections.emptyMap());
        return builder.build();
    }
}

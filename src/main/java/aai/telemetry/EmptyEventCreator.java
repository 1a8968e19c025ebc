/*
 * Builds an EventData with a null name and no parameters whenever create is called.
 */
package aai.telemetry;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.EventData;
import java.util.Collections;

class EmptyEventCreator implements DataCreator<EventData> {
    @Override
    public final Object create() {
        EventData.Builder builder = new EventData.Builder(null);
        builder.params.putAll(Collections.emptyMap());
        return builder.build();
    }
}

/*
 * Builds a failed native-init-finish event with the time since startMillis and the fixed reason
 * "model error". It shares its event name with the success event and differs only in result and
 * reason.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.EventData;

import intl.EventNames;

class NativeInitErrorEvent implements DataCreator<EventData> {
    public final long startMillis;

    public NativeInitErrorEvent(long startMillis) {
        this.startMillis = startMillis;
    }

    @Override
    public final EventData create() {
        EventData.Builder builder = new EventData.Builder(EventNames.NATIVE_INIT_FINISH);
        builder.setCostMillis((int) (System.currentTimeMillis() - startMillis));
        builder.setResult(false);
        builder.setFailedReason("model error");
        return builder.build();
    }
}

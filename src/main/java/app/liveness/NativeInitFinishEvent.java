/*
 * Builds a successful native-init-finish event. Its cost is measured from startMillis to the
 * moment create runs, so it depends on when create is called, not on when the object was built.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.EventData;

import intl.EventNames;

class NativeInitFinishEvent implements DataCreator<EventData> {
    public final long startMillis;

    public NativeInitFinishEvent(long startMillis) {
        this.startMillis = startMillis;
    }

    @Override
    public final EventData create() {
        EventData.Builder builder = new EventData.Builder(EventNames.NATIVE_INIT_FINISH);
        builder.setResult(true);
        builder.setCostMillis((int) (System.currentTimeMillis() - startMillis));
        return builder.build();
    }
}

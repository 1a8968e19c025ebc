/*
 * Builds the DV init finish event with the time elapsed since startMillis, a false result and the
 * supplied throwable as failure cause.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.EventData;

import intl.EventNames;

class DvInitFinishEvent implements DataCreator<EventData> {
    public final long startMillis;
    public final Throwable error;

    public DvInitFinishEvent(long startMillis, Throwable error) {
        this.startMillis = startMillis;
        this.error = error;
    }

    @Override
    public final EventData create() {
        EventData.Builder builder = new EventData.Builder(EventNames.DV_INIT_FINISH);
        // The long difference is cast to int, which holds up to 2,147,483,647 ms, about 24.8 days.
        builder.setCostMillis((int) (System.currentTimeMillis() - startMillis));
        builder.success = true;
        builder.setResult(false);
        builder.setFailureCause(this.error);
        return builder.build();
    }
}

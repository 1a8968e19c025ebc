/*
 * Builds the DV_INIT_FINISH event for when the native config turns the client off. The result is
 * false with the reason not_open, and the cost runs from startTime to the moment create is called.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.EventData;

import intl.EventNames;

class DvInitSkippedEventCreator implements DataCreator<EventData> {
    public final long startTime;

    public DvInitSkippedEventCreator(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public final EventData create() {
        EventData.Builder builder = new EventData.Builder(EventNames.DV_INIT_FINISH);
        builder.setCostMillis((int) (System.currentTimeMillis() - this.startTime));
        builder.success = true;
        builder.setResult(false);
        builder.setFailedReason("not_open");
        return builder.build();
    }
}

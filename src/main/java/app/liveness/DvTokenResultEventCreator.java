/*
 * Builds the GET_DV_TOKEN_RESULT event with the callback's code as dv_code. The cost is measured
 * from the listener's startTime, taken just before initToken, to the moment create is called.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.EventData;

import intl.EventNames;

class DvTokenResultEventCreator implements DataCreator<EventData> {
    public final int code;
    public final DvInitListener listener;

    public DvTokenResultEventCreator(DvInitListener listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public final EventData create() {
        EventData.Builder builder = new EventData.Builder(EventNames.GET_DV_TOKEN_RESULT);
        builder.putParam(this.code, "dv_code");
        builder.setCostMillis((int) (System.currentTimeMillis() - this.listener.startTime));
        builder.success = true;
        return builder.build();
    }
}

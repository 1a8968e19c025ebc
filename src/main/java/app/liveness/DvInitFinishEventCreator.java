/*
 * Builds the DV_INIT_FINISH event after the token client lookup. Its result is true only when a
 * client was obtained, with no_client as the reason otherwise. The cost runs from startTime to the
 * moment create is called.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.EventData;

import com.datavisor.vangogh.face.DVTokenClient;

import intl.EventNames;

class DvInitFinishEventCreator implements DataCreator<EventData> {
    public final DVTokenClient client;
    public final long startTime;

    public DvInitFinishEventCreator(DVTokenClient client, long startTime) {
        this.client = client;
        this.startTime = startTime;
    }

    @Override
    public final EventData create() {
        EventData.Builder builder = new EventData.Builder(EventNames.DV_INIT_FINISH);
        DVTokenClient tokenClient = this.client;
        // success is always true, and whether a client exists is carried in the result.
        builder.setResult(tokenClient != null);
        builder.setCostMillis((int) (System.currentTimeMillis() - this.startTime));
        builder.setFailedReason(tokenClient == null ? "no_client" : null);
        builder.success = true;
        return builder.build();
    }
}

/*
 * Builds the detector-release event, reporting the session's final reason and the name of its
 * current stage.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.EventData;

import intl.EventNames;

class DetectorReleaseEvent implements DataCreator<EventData> {
    public final LivenessSession host;

    public DetectorReleaseEvent(LivenessSession host) {
        this.host = host;
    }

    @Override
    public final EventData create() {
        EventData.Builder builder = new EventData.Builder(EventNames.DETECTOR_RELEASE);
        String finalReason = host.eventReporter.failedReason;
        // Falls back to the native default reason when the event reporter has recorded no failure,
        // so an unset failedReason does not leave final_reason null.
        if (finalReason == null) finalReason = NativeBridge.getDefaultFinalReason();
        builder.putParam(finalReason, "final_reason");
        builder.putParam(host.stage.name(), "final_stage");
        return builder.build();
    }
}

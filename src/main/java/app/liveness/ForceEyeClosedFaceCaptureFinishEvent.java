/*
 * Builds the force-eye-closed face capture finish event. It always has a true result and the
 * worker's blink update count, plus the milliseconds since BLINK_DETECTION began when the session
 * recorded that timestamp.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.EventData;

import intl.ActionStage;
import intl.EventNames;
import intl.SensorMonitor;

class ForceEyeClosedFaceCaptureFinishEvent implements DataCreator<EventData> {
    public final LivenessSession.DetectionWorker owner;

    public ForceEyeClosedFaceCaptureFinishEvent(LivenessSession.DetectionWorker owner) {
        this.owner = owner;
    }

    @Override
    public final EventData create() {
        EventData.Builder builder = new EventData.Builder(EventNames.FORCE_EYE_CLOSED_FACE_CAPTURE_FINISH);
        builder.setResult(true);
        builder.putParam(owner.blinkUpdateCount, "face_captured_times");
        SensorMonitor.getInstance();
        Long timestamp = owner.session.sessionData.getTimestamp(ActionStage.BLINK_DETECTION.name());
        // With no recorded timestamp, the event carries no cost value.
        if (timestamp != null) {
            builder.setCostMillis((int) (System.currentTimeMillis() - timestamp));
        }
        return builder.build();
    }
}

/*
 * Builds the distant-face-capture-success event from a detection worker's counters: the most
 * frequent warning code, update, clear and hold-still counts, and, when recorded, the time since
 * the DISTANT_FACE_CALIBRATE stage began. Creating it also empties the worker's warning tally.
 */
package app.liveness;

import aai.liveness.Detector;
import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.EventData;

import intl.ActionStage;
import intl.EventNames;
import intl.SensorMonitor;

class DistantFaceCaptureSuccessEvent implements DataCreator<EventData> {
    public final LivenessSession.DetectionWorker owner;

    public DistantFaceCaptureSuccessEvent(LivenessSession.DetectionWorker owner) {
        this.owner = owner;
    }

    @Override
    public final EventData create() {
        EventData.Builder builder = new EventData.Builder(EventNames.DISTANT_FACE_CAPTURE_SUCCESS);
        // Find max frequency warning code
        Detector.WarnCode maxWarnCode = null;
        int maxWarnCount = 0;
        // Keeps the first key with a strictly higher count. On a tie the key seen earlier in
        // iteration order wins, and an empty map or only zero counts reports "No".
        for (Detector.WarnCode key : owner.warnCounts.keySet()) {
            Integer count = owner.warnCounts.get(key);
            if (count != null && count > maxWarnCount) {
                maxWarnCode = key;
                maxWarnCount = count;
            }
        }
        // Because the tally is cleared here, a later call to create starts from an empty map.
        owner.warnCounts.clear();
        builder.putParam(maxWarnCode == null ? "No" : maxWarnCode.name(), "max_frequency_code");
        builder.putParam(owner.distantUpdateCount, "face_captured_change_times");
        builder.putParam(owner.distantClearCount, "face_cleared_times");
        builder.putParam(owner.distantCaptureCount.get(), "hold_still_show_times");
        SensorMonitor.getInstance();
        Long timestamp = owner.session.sessionData.getTimestamp(ActionStage.DISTANT_FACE_CALIBRATE.name());
        if (timestamp != null) {
            builder.setCostMillis((int) (System.currentTimeMillis() - timestamp));
        }
        return builder.build();
    }
}

/*
 * Builds the near-face capture success event from a detection worker's state. It reports the most
 * frequent warn code, the capture-change, clear and hold-still counts, and the time since the
 * near-face calibration stage was stamped. Reading the warn tally also empties it, so create()
 * both reports and resets it; a second call right after reports "No".
 */
package app.liveness;

import aai.liveness.Detector;
import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.EventData;
import aai.telemetry.datas.SessionData;

import intl.ActionStage;
import intl.EventNames;
import intl.SensorMonitor;

class NearFaceCaptureSuccessEvent implements DataCreator<EventData> {
    public final LivenessSession.DetectionWorker monitor;

    public NearFaceCaptureSuccessEvent(LivenessSession.DetectionWorker huaweiDetector$DetectionWorker) {
        this.monitor = huaweiDetector$DetectionWorker;
    }

    @Override // aai.telemetry.datas.DataCreator
    public final EventData create() {
        EventData.Builder builder = new EventData.Builder(EventNames.NEAR_FACE_CAPTURE_SUCCESS);
        LivenessSession.DetectionWorker huaweiDetector$DetectionWorker = this.monitor;
        Detector.WarnCode warnCode3 = null;
        int i4 = 0;
        // pick the warn code that occurred most often
        for (Object key : huaweiDetector$DetectionWorker.warnCounts.keySet()) {
            Detector.WarnCode warnCode4 = (Detector.WarnCode) key;
            Integer num2 = (Integer) huaweiDetector$DetectionWorker.warnCounts.get(warnCode4);
            // The strict less-than keeps the first code seen among ties, in the map's iteration
            // order; null counts are skipped.
            if (num2 != null && i4 < num2.intValue()) {
                warnCode3 = warnCode4;
                i4 = num2.intValue();
            }
        }
        // Cleared here so the next event counts warnings from zero.
        huaweiDetector$DetectionWorker.warnCounts.clear();
        // "No" stands in when the tally was empty or held no positive counts.
        builder.putParam(warnCode3 == null ? "No" : warnCode3.name(), "max_frequency_code");
        builder.putParam(huaweiDetector$DetectionWorker.nearUpdateCount, "face_captured_change_times");
        builder.putParam(huaweiDetector$DetectionWorker.nearClearCount, "face_cleared_times");
        builder.putParam(huaweiDetector$DetectionWorker.nearCaptureCount.get(), "hold_still_show_times");
        SensorMonitor.getInstance();
        String stageName = ActionStage.NEAR_FACE_CALIBRATE.name();
        SessionData sessionData = huaweiDetector$DetectionWorker.session.sessionData;
        // time elapsed since the near-face calibration stage started, if it was recorded
        Long stageTimestamp = sessionData.getTimestamp(stageName);
        if (stageTimestamp != null) {
            // Narrowed to int; the duration is left unset when the stage has no recorded
            // timestamp.
            builder.setCostMillis((int) (System.currentTimeMillis() - stageTimestamp));
        }
        return builder.build();
    }
}

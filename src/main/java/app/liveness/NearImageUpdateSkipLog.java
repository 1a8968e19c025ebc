/*
 * Turns a detection worker, a candidate score and its detect result into a near_image_update_skip
 * log entry. The entry sets the worker's best near score and update count, read when create()
 * runs, beside the candidate value fixed at construction and the result's raw json.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class NearImageUpdateSkipLog implements DataCreator<LogData> {
    public final LivenessSession.DetectionWorker monitor;
    public final float newValue;
    public final DetectResult result;

    public NearImageUpdateSkipLog(LivenessSession.DetectionWorker huaweiDetector$DetectionWorker, float f, DetectResult detectResult) {
        this.monitor = huaweiDetector$DetectionWorker;
        this.newValue = f;
        this.result = detectResult;
    }

    @Override // aai.telemetry.datas.DataCreator
    public final LogData create() {
        LivenessSession.DetectionWorker huaweiDetector$DetectionWorker = this.monitor;
        // bestNearScore is narrowed to float to match newValue.
        float f = (float) huaweiDetector$DetectionWorker.bestNearScore;
        int i = huaweiDetector$DetectionWorker.nearUpdateCount;
        float f2 = this.newValue;
        DetectResult detectResult = this.result;
        LogData.Builder builder = new LogData.Builder("near_image_update_skip");
        builder.putExtra(f, "oldValue");
        builder.putExtra(i, "times");
        builder.putExtra(f2, "newValue");
        builder.putExtra(detectResult.json, "r");
        return builder.build();
    }
}

/*
 * Pairs a detection worker with one detect result and turns them into a near_image_clear log entry
 * with the worker's clear count and the result's raw json.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class NearImageClearLog implements DataCreator<LogData> {
    public final LivenessSession.DetectionWorker monitor;
    public final DetectResult result;

    public NearImageClearLog(LivenessSession.DetectionWorker huaweiDetector$DetectionWorker, DetectResult detectResult) {
        this.monitor = huaweiDetector$DetectionWorker;
        this.result = detectResult;
    }

    @Override // aai.telemetry.datas.DataCreator
    public final LogData create() {
        // The count is read when create() runs, not at construction, so it includes any changes
        // made in between.
        int i = this.monitor.nearClearCount;
        DetectResult detectResult = this.result;
        LogData.Builder builder = new LogData.Builder("near_image_clear");
        builder.putExtra(i, "times");
        builder.putExtra(detectResult.json, "r");
        return builder.build();
    }
}

/*
 * Builds a "distant_image_update" log record comparing the worker's stored best distant score with
 * a new score passed in by the caller. It also holds the update count and the result's raw JSON.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class DistantImageUpdateLog implements DataCreator<LogData> {
    public final LivenessSession.DetectionWorker worker;
    public final float newValue;
    public final DetectResult result;

    public DistantImageUpdateLog(LivenessSession.DetectionWorker worker, float newValue, DetectResult result) {
        this.worker = worker;
        this.newValue = newValue;
        this.result = result;
    }

    @Override
    public final LogData create() {
        LogData.Builder builder = new LogData.Builder("distant_image_update");
        builder.putExtra(worker.bestDistantScore, "oldValue");
        builder.putExtra(worker.distantUpdateCount, "times");
        // newValue comes from the constructor rather than from the result, so the caller decides
        // which score is logged.
        builder.putExtra(newValue, "newValue");
        builder.putExtra(result.json, "r");
        return builder.build();
    }
}

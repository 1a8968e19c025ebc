/*
 * Builds a "distant_image_update_skip" log record with the same four fields as the update log
 * under a different record name. The fields are the stored best distant score, the update count,
 * the caller-supplied new score and the result's raw JSON.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class DistantImageUpdateSkipLog implements DataCreator<LogData> {
    public final LivenessSession.DetectionWorker worker;
    public final float newValue;
    public final DetectResult result;

    public DistantImageUpdateSkipLog(LivenessSession.DetectionWorker worker, float newValue, DetectResult result) {
        this.worker = worker;
        this.newValue = newValue;
        this.result = result;
    }

    @Override
    public final LogData create() {
        LogData.Builder builder = new LogData.Builder("distant_image_update_skip");
        // Worker fields are read at create time, not when this log object is constructed.
        builder.putExtra(worker.bestDistantScore, "oldValue");
        builder.putExtra(worker.distantUpdateCount, "times");
        builder.putExtra(newValue, "newValue");
        builder.putExtra(result.json, "r");
        return builder.build();
    }
}

/*
 * Builds a "distant_image_clear" log record holding the worker's distant clear count and the raw
 * JSON of the given detection result.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class DistantImageClearLog implements DataCreator<LogData> {
    public final LivenessSession.DetectionWorker owner;
    public final DetectResult result;

    public DistantImageClearLog(LivenessSession.DetectionWorker owner, DetectResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final LogData create() {
        LogData.Builder builder = new LogData.Builder("distant_image_clear");
        // The count is read when create runs, so it reflects the worker's state at that moment.
        builder.putExtra(owner.distantClearCount, "times");
        builder.putExtra(result.json, "r");
        return builder.build();
    }
}

/*
 * Builds a "blink_image_update_skip" log record from a worker and a detection result: the worker's
 * stored best blink score and update count, the result's blink score, and its raw JSON.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class BlinkImageUpdateSkipLog implements DataCreator<LogData> {
    public final LivenessSession.DetectionWorker owner;
    public final DetectResult result;

    public BlinkImageUpdateSkipLog(LivenessSession.DetectionWorker owner, DetectResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final LogData create() {
        LogData.Builder builder = new LogData.Builder("blink_image_update_skip");
        builder.putExtra(owner.bestBlinkScore, "oldValue");
        // Reports blinkUpdateCount as it stands when create runs, not when this object was
        // constructed.
        builder.putExtra(owner.blinkUpdateCount, "times");
        builder.putExtra(result.blinkScore, "newValue");
        builder.putExtra(result.json, "r");
        return builder.build();
    }
}

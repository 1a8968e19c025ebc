/*
 * Builds a "near_image_update" log record with the worker's stored best near score and update
 * count, the face score from the new detection result, and the result's raw JSON.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class NearImageUpdateLog implements DataCreator<LogData> {
    public final LivenessSession.DetectionWorker owner;
    public final DetectResult result;

    public NearImageUpdateLog(LivenessSession.DetectionWorker owner, DetectResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final LogData create() {
        LogData.Builder builder = new LogData.Builder("near_image_update");
        builder.putExtra(owner.bestNearScore, "oldValue");
        builder.putExtra(owner.nearUpdateCount, "times");
        // Requires result.faceInfo to be non-null; otherwise create throws NullPointerException.
        builder.putExtra(result.faceInfo.score, "newValue");
        builder.putExtra(result.json, "r");
        return builder.build();
    }
}

/*
 * Builds a "blink_image_update" log record from a detection worker and one detection result. It
 * pairs the worker's stored best blink score with the result's new blink score and the result's
 * raw JSON.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

import intl.ActionStage;

class BlinkImageUpdateLog implements DataCreator<LogData> {
    public final LivenessSession.DetectionWorker owner;
    public final DetectResult result;

    public BlinkImageUpdateLog(LivenessSession.DetectionWorker owner, DetectResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final LogData create() {
        LogData.Builder builder = new LogData.Builder("blink_image_update");
        // Uses owner.bestBlinkScore, whereas the skip log reports owner.lastValue under the same
        // "oldValue" key.
        builder.putExtra(owner.bestBlinkScore, "oldValue");
        builder.putExtra(result.blinkScore, "newValue");
        // True only when the result was produced in the BLINK_DETECTION stage; any other stage
        // logs false.
        builder.putExtra(ActionStage.BLINK_DETECTION == result.stage, "isForceEyeClosed");
        builder.putExtra(result.json, "r");
        return builder.build();
    }
}

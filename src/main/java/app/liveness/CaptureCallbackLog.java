/*
 * Builds a telemetry log entry for a preview frame callback, storing the owner's frame count under
 * "index"; the count is read when create runs, not when this object is made.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class CaptureCallbackLog implements DataCreator<LogData> {
    public final PreviewCallback owner;

    public CaptureCallbackLog(PreviewCallback owner) {
        this.owner = owner;
    }

    @Override
    public final LogData create() {
        LogData.Builder builder = new LogData.Builder("bk_img_cbk");
        builder.putExtra(this.owner.frameCount, "index");
        return builder.build();
    }
}

/*
 * Builds a telemetry log entry for a back-camera error, with the exception's formatted stack trace
 * stored under the "msg" extra; CameraPreview submits it when opening the camera fails.
 */
package app.liveness;

import aai.telemetry.AbsMonitor;
import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class CameraErrorLog implements DataCreator<LogData> {
    public final Exception error;

    public CameraErrorLog(Exception error) {
        this.error = error;
    }

    @Override
    public final LogData create() {
        LogData.Builder builder = new LogData.Builder("op_bk_cam_err");
        builder.putExtra(AbsMonitor.formatStackTrace(this.error), "msg");
        return builder.build();
    }
}

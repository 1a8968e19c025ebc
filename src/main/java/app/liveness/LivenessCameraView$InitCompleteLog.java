/*
 * Creates the init_complete log record that onInitFailed submits, with the error code, message and
 * result it was given. callbackEnable is read from the view when create runs, so it shows the
 * view's state at that moment, not at construction.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class LivenessCameraView$InitCompleteLog implements DataCreator<LogData> {

    public final LivenessCameraView view;
    public final String errorCode;
    public final String message;
    public final boolean result;

    @Override
    public final LogData create() {
        LogData.Builder builder = new LogData.Builder("init_complete");
        builder.putExtra(this.errorCode, "errorCode");
        builder.putExtra(this.message, "message");
        builder.putExtra(this.result, "result");
        builder.putExtra(this.view.isCallbackEnabled(), "callbackEnable");
        return builder.build();
    }

    public LivenessCameraView$InitCompleteLog(LivenessCameraView view, String errorCode, String message, boolean result) {
        this.view = view;
        this.errorCode = errorCode;
        this.message = message;
        this.result = result;
    }
}

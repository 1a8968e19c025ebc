/*
 * Creates the ui_changed log record when postWarnCode sees a new warning code. lastCode and
 * counter are read from the view when create runs. counter was zeroed just before submission, and
 * lastCode may already equal the new code if create runs after postWarnCode updates it.
 */
package app.liveness;

import aai.liveness.Detector;
import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class LivenessCameraView$UiChangedLog implements DataCreator<LogData> {

    public final LivenessCameraView view;
    public final Detector.WarnCode code;

    @Override
    public final LogData create() {
        LogData.Builder builder = new LogData.Builder("ui_changed");
        builder.putExtra(this.code, "code");
        LivenessCameraView view = this.view;
        builder.putExtra(view.lastWarnCode, "lastCode");
        builder.putExtra(view.warnCounter, "counter");
        return builder.build();
    }

    public LivenessCameraView$UiChangedLog(LivenessCameraView view, Detector.WarnCode code) {
        this.view = view;
        this.code = code;
    }
}

/*
 * Creates the ellipse_config_changed log record holding the new ellipse configuration;
 * LivenessCameraView.onError submits it for a changed configuration when callbacks are enabled.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class LivenessCameraView$EllipseConfigLog implements DataCreator<LogData> {

    public final String config;

    public LivenessCameraView$EllipseConfigLog(String config) {
        this.config = config;
    }

    @Override
    public final LogData create() {
        LogData.Builder builder = new LogData.Builder("ellipse_config_changed");
        builder.putExtra(this.config, "ellipse_config");
        return builder.build();
    }
}

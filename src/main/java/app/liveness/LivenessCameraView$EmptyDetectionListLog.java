/*
 * Creates the EMPTY_DETECTION_TYPE_LIST log record, with no extras, that startDetection submits
 * when it is given no detection types.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class LivenessCameraView$EmptyDetectionListLog implements DataCreator<LogData> {

    @Override
    public final LogData create() {
        return new LogData.Builder("EMPTY_DETECTION_TYPE_LIST").build();
    }

    public LivenessCameraView$EmptyDetectionListLog() {
    }
}

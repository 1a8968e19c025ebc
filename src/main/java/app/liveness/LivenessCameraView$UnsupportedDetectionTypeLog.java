/*
 * Creates the NOT_SUPPORTED_DETECTION_TYPE log record with the whole detection type array given to
 * startDetection, which submits it when any entry is DONE, AIMLESS or NONE.
 */
package app.liveness;

import aai.liveness.Detector;
import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.LogData;

class LivenessCameraView$UnsupportedDetectionTypeLog implements DataCreator<LogData> {

    public final Detector.DetectionType[] detectionTypes;

    public LivenessCameraView$UnsupportedDetectionTypeLog(Detector.DetectionType[] detectionTypes) {
        this.detectionTypes = detectionTypes;
    }

    @Override
    public final LogData create() {
        LogData.Builder builder = new LogData.Builder("NOT_SUPPORTED_DETECTION_TYPE");
        builder.putExtra(this.detectionTypes, "detectionTypes");
        return builder.build();
    }
}

/*
 * Posted to the main thread by onDetectionFailed, it passes the failure type and the view's
 * current detection type, read at run time, to the liveness callback.
 */
package app.liveness;

import aai.liveness.Detector;
import aai.liveness.impl.LivenessCallback;

class LivenessCameraView$DetectionFailedTask implements Runnable {

    public final LivenessCameraView view;
    public final Detector.DetectionFailedType failedType;

    @Override
    public final void run() {
        LivenessCameraView view = this.view;
        LivenessCallback callback = view.livenessCallback;
        Detector.DetectionType detectionType = view.currentDetectionType;
        callback.onDetectionFailed(this.failedType, detectionType);
    }

    public LivenessCameraView$DetectionFailedTask(LivenessCameraView view, Detector.DetectionFailedType failedType) {
        this.view = view;
        this.failedType = failedType;
    }
}

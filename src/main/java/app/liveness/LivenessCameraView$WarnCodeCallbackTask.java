/*
 * Posted by postWarnCode to show a warning on the main thread. It stamps lastWarnTimeMillis with
 * the run time, which is the base for the 300 ms spacing in onThresholdExceeded and
 * onDetectionSuccess.
 */
package app.liveness;

import aai.liveness.Detector;
import aai.liveness.impl.LivenessCallback;

class LivenessCameraView$WarnCodeCallbackTask implements Runnable {
    public final LivenessCameraView view;
    public final Detector.WarnCode code;

    @Override
    public final void run() {
        long currentTimeMillis = System.currentTimeMillis();
        LivenessCameraView view = this.view;
        view.lastWarnTimeMillis = currentTimeMillis;
        LivenessCallback callback = view.livenessCallback;
        // WARN_MOUTH_OCCLUSION_IN_MOTION is shown as WARN_MOUTH_OCCLUSION; other codes pass
        // unchanged.
        callback.onWarning((this.code == Detector.WarnCode.WARN_MOUTH_OCCLUSION_IN_MOTION) ? Detector.WarnCode.WARN_MOUTH_OCCLUSION : this.code);
    }

    public LivenessCameraView$WarnCodeCallbackTask(LivenessCameraView view, Detector.WarnCode code) {
        this.view = view;
        this.code = code;
    }
}

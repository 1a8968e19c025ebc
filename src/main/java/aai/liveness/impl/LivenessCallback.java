/*
 * Listener for a liveness run: it adds completion, failure with its type, remaining-time and
 * warning callbacks to detector-init notifications.
 */
package aai.liveness.impl;

import aai.liveness.Detector;

public interface LivenessCallback extends Detector.DetectorInitCallback {
    void onCompleted();

    void onDetectionFailed(Detector.DetectionFailedType detectionFailedType,
                           Detector.DetectionType detectionType);

    void onRemainingTime(long remainingTime);

    void onWarning(Detector.WarnCode warnCode);
}

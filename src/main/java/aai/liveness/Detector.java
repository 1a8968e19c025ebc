/*
 * Bundles a liveness session subclass with the callback interfaces and enums a caller needs to
 * follow detection. A listener reports the current action type, its start, time ticks, and then
 * either success with a warn status or a failure reason. An init callback reports whether setup
 * succeeded, or failed with a code, a message and a flag.
 */
package aai.liveness;

import app.liveness.LivenessSession;
import app.liveness.WarnStatus;

public class Detector extends LivenessSession {
    /**
     * Protected, so only subclasses or code in this package can create one; both superclass
     * arguments are passed as null.
     */
    protected Detector() {
        super(null, null);
    }

    public interface DetectionListener {
        DetectionType getDetectionType();

        void onActionStart();

        void onTimeTick(long time);

        void onDetectionSuccess(WarnStatus warnStatus);

        void onDetectionFailed(DetectionFailedType detectionFailedType);
    }

    public interface DetectorInitCallback {
        void onInitSuccess();

        void onInitFailed(String code, String message, boolean flag);
    }

    public enum DetectionType {
        NONE(0),
        BLINK(1),
        MOUTH(2),
        POS_YAW(3),
        DONE(6),
        AIMLESS(5);

        /**
         * Carries a numeric value that is separate from the ordinal: DONE has ordinal 4 but value
         * 6, and AIMLESS has ordinal 5 and value 5.
         */
        public int mInterValue;

        private DetectionType(int interValue) {
            this.mInterValue = interValue;
        }
    }

    public enum WarnCode {
        FACEMISSING,
        FACELARGE,
        FACESMALL,
        FACENOTCENTER,
        FACENOTFRONTAL,
        FACENOTSTILL,
        CHECK_FACE_FRONTAL,
        WARN_MULTIPLEFACES,
        WARN_EYE_OCCLUSION,
        WARN_MOUTH_OCCLUSION,
        FACECAPTURE,
        FACEINACTION,
        OK_ACTIONDONE,
        ERROR_MULTIPLEFACES,
        ERROR_FACEMISSING,
        ERROR_MUCHMOTION,
        OK_COUNTING,
        OK_DEFAULT,
        WARN_MOTION,
        WARN_LARGE_YAW,
        WARN_MOUTH_OCCLUSION_IN_MOTION,
        WARN_FACE_BIAS_RIGHT,
        WARN_FACE_BIAS_LEFT,
        WARN_FACE_BIAS_BOTTOM,
        WARN_FACE_BIAS_UP,
        WARN_WEAKLIGHT,
        WARN_TOOLIGHT,
        OK,
        PLEASE_BLINK,
        MOVE_TOO_FAST
    }

    public enum DetectionFailedType {
        TIMEOUT,
        WEAKLIGHT,
        STRONGLIGHT,
        FACEMISSING,
        MULTIPLEFACE,
        MUCHMOTION
    }
}

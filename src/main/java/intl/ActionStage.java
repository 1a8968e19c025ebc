package intl;

/** Stages of one detection run, in the order the detector walks them. */
public enum ActionStage {
    DISTANT_FACE_CALIBRATE,
    DISTANT_FACE_CAPTURE,
    NEAR_FACE_CALIBRATE,
    NEAR_FACE_CAPTURE,
    BLINK_DETECTION,
    FINAL
}

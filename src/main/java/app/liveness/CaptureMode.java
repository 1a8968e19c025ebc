package app.liveness;

/** The images a captured frame can be turned into (see FrameProcessor.getImageBytes). */
public enum CaptureMode {
    FAR, FAR_ORIGINAL_SIZE, NEAR, BLINK, ORIGINAL, LOG_PICTURE, AUDIT
}

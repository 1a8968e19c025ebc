package app.liveness;

import intl.FailureReason;

/** Records why a detection failed as its result code. */
public class FailureRecorder {
    public static void record(FailureReason reason) {
        NativeBridge.O0ooooo00o00ooOo(reason.name());
    }
}

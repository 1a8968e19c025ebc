/*
 * Pairs a fixed detector warn code with a mutable pending flag that starts false.
 */
package app.liveness;

import aai.liveness.Detector;

public class WarnStatus {
    public boolean pending;
    public final Detector.WarnCode warnCode;

    public WarnStatus(Detector.WarnCode warnCode) {
        this.warnCode = warnCode;
    }
}

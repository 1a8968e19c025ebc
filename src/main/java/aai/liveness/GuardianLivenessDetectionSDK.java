/*
 * Adds a three-level detection difficulty enum to the inherited SDK entry point.
 */
package aai.liveness;

import app.liveness.SdkEntry;

public class GuardianLivenessDetectionSDK extends SdkEntry {

    public enum DetectionLevel {
        EASY,
        NORMAL,
        HARD
    }

}

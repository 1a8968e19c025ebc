package aai.liveness;

import livenesscore.AuthWay;

/**
 * Adds no behavior to AuthWay; it only nests DetectionLevel.
 */
public class GuardianLivenessDetectionSDK extends AuthWay {

    public enum DetectionLevel {
        EASY,
        NORMAL,
        HARD
    }

}

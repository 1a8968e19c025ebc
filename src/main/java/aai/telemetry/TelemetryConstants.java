/*
 * Holds a constant set to zero; loading it first initializes AAITelemetryJNI.
 */
package aai.telemetry;

public class TelemetryConstants extends AAITelemetryJNI {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }
}

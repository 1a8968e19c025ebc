package intl;

/** The SDK's server calls: licence auth, detection upload and the three telemetry channels. */
public enum RequestType {
    AUTH_CHECK, DETECTION, LOG, SHENCE, CRASH
}

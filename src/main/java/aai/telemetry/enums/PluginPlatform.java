package aai.telemetry.enums;

/** Platform the SDK is embedded in, as reported to telemetry. */
public enum PluginPlatform {
    Standard
}

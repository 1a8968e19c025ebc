/*
 * Settings for a telemetry session, filled in through Builder and read by AbsMonitor.initialize.
 * That method rejects the whole set when any of appKey, appVersion, channel, deviceId, sessionId
 * or the three extraInfo fields is empty.
 */
package aai.telemetry;

import aai.telemetry.enums.PluginPlatform;

public class Configs {
    public String appKey;
    public String appVersion;
    public String channel;
    public boolean debugMode;
    public String deviceId;
    public String extraInfo1;
    public String extraInfo2;
    public String extraInfo3;
    /**
     * May stay null; AbsMonitor.initialize then uses PluginPlatform.Standard.
     */
    public PluginPlatform platform;
    public String sessionId;
    /**
     * Optional, like debugMode; initialize does not check it.
     */
    public String userId;

    public static final class Builder {
        public String appKey;
        public String appVersion;
        public String channel;
        public String deviceId;
        public boolean debugMode;
        public String extraInfo1;
        public String extraInfo2;
        public String extraInfo3;
        public PluginPlatform platform;
        public String sessionId;
        public String userId;

        /**
         * Each call returns a new Configs, and the builder keeps its values, so it can build
         * again.
         */
        public final Configs build() {
            Configs configs = new Configs();
            configs.extraInfo2 = this.extraInfo1;
            configs.channel = this.channel;
            configs.deviceId = this.deviceId;
            configs.appKey = this.appKey;
            configs.extraInfo3 = this.extraInfo3;
            configs.sessionId = this.sessionId;
            configs.userId = this.userId;
            configs.appVersion = this.appVersion;
            configs.platform = this.platform;
            configs.extraInfo1 = this.extraInfo2;
            configs.debugMode = this.debugMode;
            return configs;
        }
    }
}

/*
 * Empty final holder with a nested builder; neither declares members.
 */
package aai.liveness.configs;

public final class AuditImageConfig {
    public static final class AuditImageConfigBuilder {
    }

}

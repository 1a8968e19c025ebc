package ai.advance.common.entity;

/** Outcome of a call to the SDK's server. */
public class BaseResultEntity {
    public boolean success;
    public String code;
    public String message;
}

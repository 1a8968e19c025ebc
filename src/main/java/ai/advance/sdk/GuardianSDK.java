package ai.advance.sdk;

import android.app.Application;

/** Global state of the SDK: the host application and the ids it is bound to. */
public class GuardianSDK {
    public static Application application;
    /** The user the sessions are bound to (the host sets it before a detection). */
    public static String userId;
    /** Access key handed to the payload encryption. */
    public static String accessKey;
}

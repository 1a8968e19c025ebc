package intl;

/** Failure reasons recorded for the session result. */
public enum FailureReason {
    AUTH_BAD_NETWORK, USER_GIVE_UP
}

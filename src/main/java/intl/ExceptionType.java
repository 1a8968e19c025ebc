package intl;

/** Optional collections the native config switches on or off. */
public enum ExceptionType {
    CRASH, RPT_FRAME, COLLECT_BACK_IMAGE, COLLECT_PREVIEW_IMAGE
}

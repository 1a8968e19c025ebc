package intl;

/** Error codes whose names are handed to the native layer as the detection result. */
public enum ErrorCode {
    UNDEFINED, ALREADY_INIT, DEVICE_NOT_SUPPORT, MODEL_ERROR, NO_UPLOAD_IMAGE, CHECKING_BAD_NETWORK, USER_GIVE_UP
}

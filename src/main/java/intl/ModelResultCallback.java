package intl;

/** Receiver of raw model results (set on the camera view; nothing calls it yet). */
public interface ModelResultCallback {
}

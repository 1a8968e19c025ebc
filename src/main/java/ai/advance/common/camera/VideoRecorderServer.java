package ai.advance.common.camera;

/** Marks a recorder of the preview frames. */
public interface VideoRecorderServer {
}

/*
 * Holds one video frame as raw YUV bytes plus its timestamp, storing the given array itself.
 */
package ai.advance.common.camera;

public final class VideoYuvImage {
    public final byte[] data;
    public final long timestamp;

    public VideoYuvImage(byte[] yuvImage, long timestamp) {
        this.data = yuvImage;
        this.timestamp = timestamp;
    }
}

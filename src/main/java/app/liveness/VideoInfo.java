package app.liveness;

import ai.advance.common.camera.VideoYuvImage;
import ai.advance.common.recorder_old.VideoRecorder;

/** The session's optional video of the preview frames and what is reported about it. */
public class VideoInfo {
    /** Reported as video_info (nothing describes the video yet). */
    public Object info;
    public VideoRecorder recorder;

    public void addFrame(VideoYuvImage frame) {
        recorder.frameQueue.offer(frame);
    }

    public void stop() {
        recorder.stopRecording();
    }
}

package app.liveness;

import aai.liveness.Detector;
import aai.liveness.impl.LivenessCallback;
import aai.liveness.impl.LivenessGetFaceDataCallback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import intl.ActionStage;
import intl.ResultCallback;

/**
 * The liveness view of a layout: the camera preview with the face ellipse over it. The ellipse
 * follows the detector's ellipse config.
 */
public class LivenessView2 extends FrameLayout implements ResultCallback {
    public final LivenessCameraView livenessCameraView;
    public final EllipseAnimView ellipseAnimView;

    public LivenessView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        livenessCameraView = new LivenessCameraView(context);
        ellipseAnimView = new EllipseAnimView(context);
        addView(livenessCameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(ellipseAnimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        livenessCameraView.setFaceCaptureCallback(this);
    }

    @Override
    public void onResult(ActionStage stage) {
    }

    @Override
    public void onError(String ellipseConfig) {
        ellipseAnimView.animateEllipse(ellipseConfig);
    }

    public void setSoundPlayEnable(boolean enable) {
        livenessCameraView.soundPlayEnable = enable;
    }

    public void setLivenssCallback(LivenessCallback callback) {
        livenessCameraView.setLivenssCallback(callback);
    }

    public Detector.DetectionType getCurrentDetectionType() {
        return livenessCameraView.getCurrentDetectionType();
    }

    /** Uploads the captured face on a worker thread; the callback is called on the main thread. */
    public void getFaceData(LivenessGetFaceDataCallback callback) {
        callback.onError();
        new Thread(new LivenessCameraView$FaceDataUploadTask(livenessCameraView, callback), "upload_face_data").start();
    }

    /** Ends the detection and frees the camera and the sound player. */
    public void release() {
        livenessCameraView.release();
        livenessCameraView.stopRecording();
    }

    public void release(String reason) {
        release();
    }
}

/*
 * Camera callback that counts preview frames and logs each one to telemetry against the session.
 * On the second frame it starts a BitmapThread to build the back image from that frame and reports
 * success to the listener at once, without waiting for the thread to finish. If the camera is not
 * supported, the listener gets false.
 */
package app.liveness;

import aai.telemetry.datas.SessionData;

import ai.advance.common.camera.GuardianCameraView;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import intl.SensorMonitor;

class PreviewCallback implements GuardianCameraView.CallBack {
    /**
     * Raised on each preview frame; CaptureCallbackLog reads it as the log index.
     */
    public int frameCount;
    public final int cameraId;
    public final CameraPreview preview;
    public final CameraPreview.FrameListener listener;
    public final SessionData session;

    public PreviewCallback(CameraPreview preview, CameraPreview.FrameListener listener, SessionData session, int cameraId) {
        this.preview = preview;
        this.listener = listener;
        this.session = session;
        this.cameraId = cameraId;
        this.frameCount = 0;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {

    }

    @Override
    public final void onPreviewData(byte[] frameData, Camera.Size previewSize) {
        this.frameCount = this.frameCount + 1;
        SensorMonitor.getInstance().submitLog(new CaptureCallbackLog(this), this.session);
        // Only the second preview frame is captured
        if (this.frameCount == 2) {
            // The frame bytes go to the thread as they are; frames 3, 4 and later are only counted
            // and logged.
            new BitmapThread(this, frameData, previewSize).start();
            this.listener.onResult(true);
        }

    }

    @Override
    public final void reportNotSupported() {
        this.listener.onResult(false);
    }
}

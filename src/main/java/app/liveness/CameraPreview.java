/*
 * Camera view that opens a given camera, picks a preview size, matches the display orientation and
 * starts the preview. Any exception is logged to telemetry against the session field, and on
 * failure the callback hears reportNotSupported. The opening flag makes a nested or repeated call
 * while one is in progress return at once.
 */
package app.liveness;

import aai.telemetry.datas.SessionData;

import ai.advance.common.camera.GuardianCameraView;
import ai.advance.common.utils.CameraUtils;

import android.content.Context;
import android.hardware.Camera;

import intl.SensorMonitor;

import java.util.List;

class CameraPreview extends GuardianCameraView {
    /**
     * Session that camera error logs are submitted against.
     */
    public SessionData session;

    @Override
    public final void openCamera(int cameraId) {
        if(!opening) {
            boolean failed = false;
            try {
                this.opening = true;
                this.camera = Camera.open(cameraId);
                // Two parameter objects are read: the second only to choose the size, this one to
                // be changed and applied.
                Camera.Parameters parameters = this.camera.getParameters();
                Camera.Parameters currentParameters = this.camera.getParameters();
                Camera.Size size = this.choosePreviewSize(currentParameters);
                this.previewSize = size;
                parameters.setPreviewSize(this.previewSize.width, this.previewSize.height);
                this.displayOrientation = CameraUtils.getDisplayOrientation(this.activity, cameraId);
                this.camera.setDisplayOrientation(this.displayOrientation);
                // The parameters are applied after the orientation is set, and the preview is
                // bound and started only once they are.
                this.camera.setParameters(parameters);
                this.bindPreview();
                this.startPreview();
            } catch (Exception e) {
                SensorMonitor.getInstance().submitLog(new CameraErrorLog(e), session);
                failed = true;
            }
            // Failure is reported when Camera.open gave no camera or when any error occurred
            // while opening or configuring it.
            if ((this.camera == null || failed) && this.callBack != null) {
                this.callBack.reportNotSupported();
            }

            // Reset after success or a caught failure so a later call can try to open again.
            this.opening = false;
        }
    }

    @Override
    public final Camera.Size choosePreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // Takes the first size in the camera's supported list, with no matching against the view's
        // own size.
        return sizes.get(0);
    }

    public CameraPreview(Context context) {
        super(context);
    }

    /**
     * Receives true once a preview frame has been captured, or false when the camera is not
     * supported; see PreviewCallback.
     */
    public interface FrameListener {
        void onResult(boolean success);
    }
}

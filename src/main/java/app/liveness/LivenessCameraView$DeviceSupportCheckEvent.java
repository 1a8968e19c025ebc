/*
 * Builds the DEVICE_SUPPORT_CHECK_FINISH event that startDetection submits, with the elapsed time
 * and the success flag. On failure create also attaches a reason, picked by a fixed order of
 * checks.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.EventData;

import android.hardware.Camera;

import intl.EventNames;

class LivenessCameraView$DeviceSupportCheckEvent implements DataCreator<EventData> {

    public final LivenessCameraView view;
    public final int costMillis;
    public final boolean isSuccess;

    @Override
    public final EventData create() {
        EventData.Builder builder = new EventData.Builder(EventNames.DEVICE_SUPPORT_CHECK_FINISH);
        builder.setCostMillis(this.costMillis);
        boolean success = this.isSuccess;
        builder.setResult(success);
        // A rotation of -1 wins first. Otherwise a disabled JNI gives a fixed text, and only with
        // JNI enabled is the camera queried, with any exception it throws becoming the reason.
        failure: {
            if (!success) {
                Object failReason;
                if (view.session.rotation == -1) {
                    failReason = "camera angle -1";
                } else if (NativeBridge.isJniEnabled()) {
                    // A readable camera means there is no failure reason to report.
                    try {
                        Camera.CameraInfo info = new Camera.CameraInfo();
                        // Queries the same SdkEntry.cameraId that startDetection passes to
                        // startCamera.
                        Camera.getCameraInfo(SdkEntry.cameraId, info);
                        break failure;
                    } catch (Exception e) {
                        failReason = e;
                    }
                } else {
                    failReason = "JNI disable";
                }
                builder.setFailedReason(failReason);
            }
        }
        return builder.build();
    }

    public LivenessCameraView$DeviceSupportCheckEvent(LivenessCameraView view, int costMillis, boolean isSuccess) {
        this.view = view;
        this.costMillis = costMillis;
        this.isSuccess = isSuccess;
    }
}

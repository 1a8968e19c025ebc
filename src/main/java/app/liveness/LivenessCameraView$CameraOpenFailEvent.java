/*
 * Builds the CAMERA_OPEN_FINISH telemetry event for a camera open that threw. The event carries a
 * false result, the elapsed milliseconds, the camera details held on the view and the exception as
 * failure cause. openCamera submits it from its catch block, and create reads the view's fields
 * only when it runs, not at construction.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.EventData;

import android.hardware.Camera;

import intl.EventNames;

class LivenessCameraView$CameraOpenFailEvent implements DataCreator<EventData> {

    public final LivenessCameraView view;
    public final int costMillis;
    public final Exception exception;

    @Override
    public final EventData create() {
        EventData.Builder builder = new EventData.Builder(EventNames.CAMERA_OPEN_FINISH);
        builder.setCostMillis(this.costMillis);
        builder.setResult(false);
        LivenessCameraView view = this.view;
        // previewSize can still be null when the failure came before openCamera stored it; null is
        // passed then, otherwise text such as 1280*720.
        builder.putParam(view.previewSize == null ? null : view.previewSize.width + "*" + view.previewSize.height, "camera_preview_size");
        builder.putParam(view.previewSizeList, "camera_preview_size_list");
        builder.putParam(view.frontCameraId, "front_camera_id");
        builder.putParam(view.backCameraId, "back_camera_id");
        builder.putParam(Camera.getNumberOfCameras(), "camera_numbers");
        builder.putParam(view.cameraAngle, "camera_angle");
        builder.setFailureCause(this.exception);
        return builder.build();
    }

    public LivenessCameraView$CameraOpenFailEvent(LivenessCameraView view, int costMillis, Exception exception) {
        this.view = view;
        this.costMillis = costMillis;
        this.exception = exception;
    }
}

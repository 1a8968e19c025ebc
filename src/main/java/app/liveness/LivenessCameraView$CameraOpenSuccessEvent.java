/*
 * Builds the CAMERA_OPEN_FINISH telemetry event for a successful camera open, with a true result,
 * the elapsed milliseconds and the preview and camera details read from the view when create runs.
 */
package app.liveness;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.EventData;

import android.hardware.Camera;

import intl.EventNames;

class LivenessCameraView$CameraOpenSuccessEvent implements DataCreator<EventData> {

    public final LivenessCameraView view;
    public final int costMillis;

    @Override
    public final EventData create() {
        EventData.Builder builder = new EventData.Builder(EventNames.CAMERA_OPEN_FINISH);
        builder.setCostMillis(this.costMillis);
        builder.setResult(true);
        LivenessCameraView view = this.view;
        // Relies on openCamera having stored previewSize before it submits this event; the size is
        // sent as text such as 1280*720.
        builder.putParam(view.previewSize.width + "*" + view.previewSize.height, "camera_preview_size");
        builder.putParam(view.previewSizeList, "camera_preview_size_list");
        builder.putParam(view.frontCameraId, "front_camera_id");
        builder.putParam(view.backCameraId, "back_camera_id");
        builder.putParam(Camera.getNumberOfCameras(), "camera_numbers");
        builder.putParam(view.cameraAngle, "camera_angle");
        return builder.build();
    }

    public LivenessCameraView$CameraOpenSuccessEvent(LivenessCameraView view, int costMillis) {
        this.view = view;
        this.costMillis = costMillis;
    }
}

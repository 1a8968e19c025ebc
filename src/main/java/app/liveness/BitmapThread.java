/*
 * Turns one camera preview frame into a back image for the native layer, away from the camera
 * callback thread. run rotates the frame to the display orientation, scales it to the native
 * back-image width, compresses it, hands the bytes to NativeBridge.setBackImage and logs the
 * update against the owner's session.
 */
package app.liveness;

import ai.advance.common.utils.BitmapUtil;
import ai.advance.common.utils.CameraUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;

import intl.SensorMonitor;

class BitmapThread extends Thread {
    public final byte[] frameData;
    public final Camera.Size previewSize;
    public final PreviewCallback owner;

    public BitmapThread(PreviewCallback owner, byte[] frameData, Camera.Size previewSize) {
        this.owner = owner;
        this.frameData = frameData;
        this.previewSize = previewSize;
    }

    @Override
    public final void run() {
        // Rotation stays 0 unless the preview's context is an Activity, because the orientation is
        // looked up through one.
        int rotation = 0;
        Context context = this.owner.preview.getContext();
        if (context instanceof Activity) {
            rotation = CameraUtils.getDisplayOrientation((Activity)context, this.owner.cameraId);
        }
        int width = this.previewSize.width;
        int height = this.previewSize.height;
        Bitmap bitmap = BitmapUtil.yuvToBitmap(this.frameData, width, height, rotation, true, false);
        // Width and, on the next line, quality come from NativeBridge, while the compression
        // format comes from ApiHelper.
        Bitmap bitmap2 = BitmapUtil.scaleToWidth(bitmap, NativeBridge.getBackImageWidth());
        byte[] bytes = BitmapUtil.bitmapToBytes(bitmap2, ApiHelper.getImageFormat(), NativeBridge.getBackImageQuality());
        bitmap.recycle();
        NativeBridge.setBackImage(bytes);
        SensorMonitor.getInstance().recordLog("bk_img_upd", this.owner.session);
        // Thread.run does nothing here, since this thread was created without a Runnable.
        super.run();
    }
}

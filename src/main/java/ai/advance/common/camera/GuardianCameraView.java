/*
 * Opens a camera by id, sets its preview size and streams each preview frame to a CallBack along
 * with that size. The constructor looks up the front and back camera ids and registers the view as
 * its own surface listener. startCamera stores the callback, records the id and calls openCamera,
 * which opens the camera, applies choosePreviewSize, binds the preview to the surface texture and
 * starts it. Surface events go to the callback, and destroying the surface releases the camera.
 * openCamera and releaseCamera are synchronized on the view and share the camera field, which the
 * autofocus loop also reads.
 */
package ai.advance.common.camera;

import ai.advance.common.IMediaPlayer;
import ai.advance.common.utils.CameraUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import java.io.IOException;

/**
 * Camera preview on a TextureView: opens a camera, shows its preview and hands each preview frame
 * to its CallBack.
 */
public class GuardianCameraView extends TextureView implements TextureView.SurfaceTextureListener, Camera.PreviewCallback {

    /** Receiver of the camera's events. */
    public interface CallBack {
        /**
         * Called from onSurfaceTextureAvailable once the view's surface texture exists; the
         * default does nothing.
         */
        default void onSurfaceReady(GuardianCameraView view) {
        }

        /**
         * Receives the bytes of each preview frame with the size set in openCamera.
         */
        void onPreviewData(byte[] data, Camera.Size size);

        /**
         * Called after a failed open has already released the camera.
         */
        void reportNotSupported();

        void onSurfaceTextureUpdated(SurfaceTexture texture);
    }

    /**
     * Null before a successful open and after releaseCamera; the autofocus loop stops once it is
     * null.
     */
    public Camera camera;
    /**
     * True only while an open attempt runs; a call made meanwhile returns without opening.
     */
    public boolean opening;
    public Camera.Size previewSize;
    public int cameraAngle;
    public int displayOrientation;
    /**
     * -1 when the device has no camera facing that way, as CameraUtils.findCameraId returns.
     */
    public final int frontCameraId;
    public final int backCameraId;
    /**
     * Stays -1 until prepareCamera records an id.
     */
    public int currentCameraId = -1;
    /**
     * Left null when the view is built from a context that is not an Activity.
     */
    public Activity activity;
    public CallBack callBack;
    public IMediaPlayer mediaPlayer;
    public float previewScaleX = 1.0F;
    public float previewScaleY = 1.0F;

    public GuardianCameraView(Context context) {
        super(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        frontCameraId = CameraUtils.findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
        backCameraId = CameraUtils.findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
        setSurfaceTextureListener(this);
    }

    public void prepareCamera(int cameraId) {
        currentCameraId = cameraId;
    }

    /**
     * The callback is stored before opening so that a failure inside openCamera can reach
     * reportNotSupported.
     */
    public void startCamera(int cameraId, CallBack callBack) {
        this.callBack = callBack;
        prepareCamera(cameraId);
        openCamera(cameraId);
    }

    public synchronized void openCamera(int cameraId) {
        if (!opening) {
            opening = true;
            try {
                // Throws for a bad or busy id, for example -1 from a missing facing; the catch
                // below handles it.
                camera = Camera.open(cameraId);
                Camera.Parameters parameters = camera.getParameters();
                previewSize = choosePreviewSize(parameters);
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                camera.setParameters(parameters);
                startPreview();
            } catch (Exception e) {
                // If open succeeded but a later step threw, this stops and frees the camera and
                // nulls the field.
                releaseCamera();
                if (callBack != null) {
                    callBack.reportNotSupported();
                }
            }
            opening = false;
        }
    }

    /** Binds the preview to the view's surface once it exists, and starts it with frame callbacks. */
    public void startPreview() {
        if (camera != null) {
            bindPreview();
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
    }

    /**
     * Nothing is bound while getSurfaceTexture is null, and an IOException from setPreviewTexture
     * is dropped.
     */
    public void bindPreview() {
        SurfaceTexture texture = getSurfaceTexture();
        if (camera != null && texture != null) {
            try {
                camera.setPreviewTexture(texture);
            } catch (IOException ignored) {
            }
        }
    }

    public synchronized void releaseCamera() {
        if (camera != null) {
            // The frame callback is cleared before stopping, so no frame is delivered for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public int getViewWidth() {
        // Falls back to the display width before layout, while getWidth is still 0.
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    public int getViewHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Re-focuses a camera that can auto-focus every interval ms while it is open. */
    public void setAutoFocusEnable(long interval) {
        // The task re-posts itself only while a camera is open, so release ends the chain; each
        // call starts a separate chain, and failures only skip one focus.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                Camera current = camera;
                if (current != null) {
                    try {
                        if (current.getParameters().getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                            current.autoFocus(null);
                        }
                    } catch (Exception ignored) {
                    }
                    postDelayed(this, interval);
                }
            }
        }, interval);
    }

    public int getPreviewWidth(Camera.Size size) {
        return size.width;
    }

    public int getPreviewHeight(Camera.Size size) {
        return size.height;
    }

    public Camera.Size getBestPreviewSize(Camera.Parameters parameters) {
        return choosePreviewSize(parameters);
    }

    public Camera.Size choosePreviewSize(Camera.Parameters parameters) {
        // Takes the first supported size without ranking; getBestPreviewSize delegates here, so an
        // override changes both.
        return parameters.getSupportedPreviewSizes().get(0);
    }

    public void updateTransform() {
    }

    public void adjustLayout(Camera.Size size) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive before previewSize is set are dropped.
        if (callBack != null && previewSize != null) {
            callBack.onPreviewData(data, previewSize);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (callBack != null) {
            callBack.onSurfaceReady(this);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Releasing here and returning true lets the TextureView free the surface with no camera
        // still drawing to it.
        releaseCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        if (callBack != null) {
            callBack.onSurfaceTextureUpdated(texture);
        }
    }
}

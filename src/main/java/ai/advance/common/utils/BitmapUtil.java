package ai.advance.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

/** Bitmap conversions of the SDK. */
public class BitmapUtil {
    /** Pixel format of the bitmaps the SDK decodes. */
    public static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    /** The bitmap scaled to the given width, keeping its aspect ratio. */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The bitmap scaled so that its longer side is the given size (0 keeps it); with
     * centerCrop, a centred square of percent of the shorter side is cut out first.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int size, boolean centerCrop, float percent) {
        Bitmap source = bitmap;
        if (centerCrop && percent > 0 && percent < 1) {
            int side = (int) (Math.min(bitmap.getWidth(), bitmap.getHeight()) * percent);
            source = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        int longer = Math.max(source.getWidth(), source.getHeight());
        if (size <= 0 || size == longer) {
            return source == bitmap ? Bitmap.createBitmap(bitmap) : source;
        }
        float ratio = (float) size / longer;
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * ratio)),
                Math.max(1, Math.round(source.getHeight() * ratio)), true);
    }

    public static Bitmap decodeBitmap(ByteArrayOutputStream jpeg, BitmapFactory.Options options) {
        byte[] data = jpeg.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** An NV21 frame as an upright bitmap, mirrored when asked. */
    public static Bitmap yuvToBitmap(byte[] nv21, int width, int height, int rotation, boolean mirror, boolean recycle) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, jpeg);
        Bitmap bitmap = rotateBitmap(decodeBitmap(jpeg, null), rotation);
        return mirror ? flipHorizontal(bitmap) : bitmap;
    }

    /** Id of the back-facing camera: the one whose frames are not mirrored. */
    public static int getCameraId() {
        return CameraUtils.findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
    }
}

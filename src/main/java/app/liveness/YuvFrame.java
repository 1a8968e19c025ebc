/*
 * NV21 camera frame that keeps its sensor orientation, mirroring flag and creation time, and turns
 * itself into rotated, horizontally flipped bitmaps. toSquareBitmap and toScaledBitmap try the
 * native YUV converter first when asked, falling back to JPEG encoding and decoding scaled per the
 * SDK's JSON config. JPEG encodings of the centered square crop are cached per quality in a
 * concurrent map, so getJpegStream and decodeJpeg reuse one compression per quality;
 * toScaledBitmap's fallback encodes the whole frame afresh instead.
 */
package app.liveness;

import ai.advance.common.utils.BitmapUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class YuvFrame extends YuvImage {
    public final boolean mirrored;
    public final int sensorOrientation;
    public final long timestamp;
    public final Rect cropRect;
    public int frameIndex;
    /**
     * Maps JPEG quality to the encoded crop; entries are never removed, so it grows by one per
     * distinct quality.
     */
    public final ConcurrentHashMap<Integer, ByteArrayOutputStream> cache;

    public YuvFrame(byte[] bytes, int width, int height, int sensorOrientation, boolean mirrored) {
        super(bytes, ImageFormat.NV21, width, height, null);
        this.timestamp = System.currentTimeMillis();
        this.cache = new ConcurrentHashMap();
        this.sensorOrientation = sensorOrientation;
        this.mirrored = mirrored;
        // Centered square crop
        int eltaX = (this.getWidth() - this.getHeight()) / 2;
        // For 1280 x 720, eltaX = 280 and the crop is (280, 0, 1000, 720), a 720 x 720 square.
        this.cropRect = new Rect(eltaX, 0, eltaX + this.getHeight(), this.getHeight());
    }

    public final Bitmap toSquareBitmap(int quality, int size, boolean tryNative) {
        if (tryNative) {
            // size x size pixels x 4 bytes, e.g. 300 gives 360000 bytes, for the native converter
            // to fill.
            byte[] bytes = new byte[size * size * 4];
            byte[] yuvData = this.getYuvData();
            int format = this.getYuvFormat();
            int width = this.getWidth();
            int height = this.getHeight();
            int result = -1;
            if (NativeBridge.isNativeLoaded()) {
                // Called with true here and false in toScaledBitmap; a result of -1, or an
                // unloaded library, falls through to the JPEG path.
                result = NativeBridge.convertYuv(yuvData, format, width, height, bytes, size, true, this.sensorOrientation);
            }

            Bitmap bitmap = null;
            if (result != -1) {
                bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
            }
            if (bitmap != null) {
                return bitmap;
            }
        }

        // JPEG fallback: decode the cached crop, then scale it to size using the config's
        // looperScaleNearImage flag and looperScaleFarPercent value.
        Bitmap bitmap = this.decodeJpeg(quality);
        JSONObject config = ApiHelper.getConfigJson();
        boolean looperScaleNearImage = config == null ? false : config.optBoolean("looperScaleNearImage");
        float looperScaleFarPercent;
        JSONObject config2 = ApiHelper.getConfigJson();
        if (config2 == null) {
            // With no config the percent is -1.0; with a config lacking the key, optDouble returns
            // NaN.
            looperScaleFarPercent = -1.0F;
        } else {
            looperScaleFarPercent = (float) config2.optDouble("looperScaleFarPercent");
        }
        return BitmapUtil.scaleBitmap(bitmap, size, looperScaleNearImage, looperScaleFarPercent);
    }

    public final Bitmap decodeJpeg(int quality) {
        ByteArrayOutputStream byteArrayOutputStream = this.getJpegStream(quality);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapUtil.decodeBitmap(byteArrayOutputStream, options);
        // Mirrored frames rotate by sensorOrientation - 180 (270 becomes 90), and every result is
        // then flipped horizontally.
        int orientation = this.mirrored ? this.sensorOrientation - 180 : this.sensorOrientation;
        return BitmapUtil.flipHorizontal(BitmapUtil.rotateBitmap(bitmap, orientation));
    }

    // JPEG streams are cached per quality
    public final ByteArrayOutputStream getJpegStream(int quality) {
        ByteArrayOutputStream byteArrayOutputStream = this.cache.get(quality);
        if (byteArrayOutputStream != null) {
            return byteArrayOutputStream;
        } else {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The full-frame branch is never taken, since the constructor always sets the final
            // cropRect.
            Rect rect = this.cropRect == null ? new Rect(0, 0, this.getWidth(), this.getHeight()) : this.cropRect;
            this.compressToJpeg(rect, quality, outputStream);
            this.cache.put(quality, outputStream);
            return outputStream;
        }
    }

    public final Bitmap toScaledBitmap(int quality, int targetWidth, boolean tryNative) {
        if (tryNative) {
            // Height uses width and height swapped, as for a quarter turn: 1280 x 720 at 300 wide
            // gives 1280 * 300 / 720 = 533.
            int newHeight = (int) ((float) (this.getWidth() * targetWidth) / (float) this.getHeight());
            byte[] bytes = new byte[targetWidth * newHeight * 4];
            byte[] yuvData = this.getYuvData();
            int format = this.getYuvFormat();
            int width = this.getWidth();
            int height = this.getHeight();
            int result = -1;
            if (NativeBridge.isNativeLoaded()) {
                result = NativeBridge.convertYuv(yuvData, format, width, height, bytes, targetWidth, false, this.sensorOrientation);
            }

            if (result != -1) {
                Bitmap bitmap = Bitmap.createBitmap(targetWidth, newHeight, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
                return bitmap;
            }
        }

        // A new stream rather than the cache, because this path encodes the whole frame instead of
        // the square crop.
        ByteArrayOutputStream memoryStream = new ByteArrayOutputStream();
        // Both branches use the full frame
        Rect cropRect = SdkEntry.cameraId == BitmapUtil.getCameraId() ? new Rect(0, 0, this.getWidth(), this.getHeight()) : new Rect(0, 0, this.getWidth(), this.getHeight());
        this.compressToJpeg(cropRect, quality, memoryStream);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapUtil.decodeBitmap(memoryStream, options);
        int orientation = this.mirrored ? this.sensorOrientation - 180 : this.sensorOrientation;
        Bitmap rotatedBitmap = BitmapUtil.flipHorizontal(BitmapUtil.rotateBitmap(bitmap, orientation));
        JSONObject config = ApiHelper.getConfigJson();
        boolean looperScaleFarImage = config == null ? false : config.optBoolean("looperScaleFarImage");
        float looperScaleNearPercent;
        JSONObject config2 = ApiHelper.getConfigJson();
        if (config2 == null) {
            // With no config the percent is -1.0; otherwise it is optDouble's value, NaN when the
            // key is absent.
            looperScaleNearPercent = -1.0F;
        } else {
            looperScaleNearPercent = (float) config2.optDouble("looperScaleNearPercent");
        }
        // Scaled to targetWidth with the config's looperScaleFarImage flag and
        // looperScaleNearPercent value.
        Bitmap scaledBitmap = BitmapUtil.scaleBitmap(rotatedBitmap, targetWidth, looperScaleFarImage, looperScaleNearPercent);
        // Skips recycling when scaleBitmap has already recycled its input.
        if (!rotatedBitmap.isRecycled()) {
            rotatedBitmap.recycle();
        }

        return scaledBitmap;
    }
}

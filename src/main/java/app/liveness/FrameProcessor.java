/*
 * Wraps one YuvFrame and produces encoded image bytes from it for each capture mode. convertFrame
 * has to run before getImageBytes(LOG_PICTURE), since that mode rebuilds a bitmap from the
 * imageData, targetWidth and targetHeight that convertFrame stores. The other modes encode
 * straight from the frame through its square, scaled or plain JPEG paths, using ApiHelper's format
 * and quality, and recycle each bitmap after compressing it.
 */
package app.liveness;

import ai.advance.common.utils.BitmapUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

class FrameProcessor {
	public final long createTime;
	public final YuvFrame yuvFrame;
	public int targetWidth;
	public int targetHeight;
	public byte[] imageData;
	/**
	 * Milliseconds the last convertFrame call took.
	 */
	public int elapsedMs;
	public FaceInfo source;

	public FrameProcessor(YuvFrame yuvFrame) {
		this.yuvFrame = yuvFrame;
		this.createTime = yuvFrame.timestamp;
	}


	public final byte[] getImageBytes(CaptureMode captureMode) {
		switch (captureMode){
			case FAR: {
				// The second argument of toSquareBitmap is the side length of the square in
				// pixels.
				Bitmap bitmap = yuvFrame.toSquareBitmap(ApiHelper.getQuality(), SdkEntry.getSessionTimeout(), ApiHelper.isUploadEnabled());
				byte[] bytes = BitmapUtil.bitmapToBytes(bitmap, ApiHelper.getImageFormat(), ApiHelper.getQuality());
				bitmap.recycle();
				return bytes;
			}
			case FAR_ORIGINAL_SIZE: {
				// Quality here is fixed rather than taken from ApiHelper: 70 for JPEG, 50 for any
				// other format, used for both the fallback decode and the final compression.
				int quality = ApiHelper.getImageFormat() == Bitmap.CompressFormat.JPEG ? 70 : 50;
				// Scaled to 256 pixels wide, with the height derived by toScaledBitmap.
				Bitmap bitmap = yuvFrame.toScaledBitmap(quality, 256, ApiHelper.isUploadEnabled());
				byte[] bytes = BitmapUtil.bitmapToBytes(bitmap, ApiHelper.getImageFormat(), quality);
				bitmap.recycle();
				return bytes;
			}
			case NEAR: {
				Bitmap bitmap = yuvFrame.toScaledBitmap(ApiHelper.getQuality(), 300, ApiHelper.isUploadEnabled());
				byte[] bytes = BitmapUtil.bitmapToBytes(bitmap, ApiHelper.getImageFormat(), ApiHelper.getQuality());
				bitmap.recycle();
				return bytes;
			}
			case BLINK: {
				// Without the native library the requested side is 0.
				int widthSize = NativeBridge.isNativeLoaded() ? NativeBridge.getBlinkImageSize() : 0;
				Bitmap bitmap = yuvFrame.toSquareBitmap(ApiHelper.getQuality(), widthSize, ApiHelper.isUploadEnabled());
				byte[] bytes = BitmapUtil.bitmapToBytes(bitmap, ApiHelper.getImageFormat(),
						ApiHelper.getQuality());
				bitmap.recycle();
				return bytes;
			}
			case ORIGINAL: {
				Bitmap bitmap = yuvFrame.decodeJpeg(ApiHelper.getQuality());
				byte[] bytes = BitmapUtil.bitmapToBytes(bitmap, ApiHelper.getImageFormat(), ApiHelper.getQuality());
				bitmap.recycle();
				return bytes;
			}
			case LOG_PICTURE: {
				// A width of 0 means no log picture, and this case returns null.
				int widthSize = NativeBridge.getLogPictureWidth();
				if (widthSize != 0) {
					// imageData holds ARGB_8888 pixels at 4 bytes each: targetWidth x targetHeight x 4
					// bytes.
					Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
					bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(imageData));
					// Scaled to the native log-picture width, then compressed at a fixed quality
					// of 50.
					Bitmap scaleBitmap = BitmapUtil.scaleToWidth(bitmap, widthSize);
					byte[] imageBytes = BitmapUtil.bitmapToBytes(scaleBitmap, ApiHelper.getImageFormat(), 50);
					scaleBitmap.recycle();
					return imageBytes;
				}
				return null;
			}

			case AUDIT: {
				// Not supported here: always fails with a NullPointerException
				throw null;
			}
		}
		// Returned for any mode that no case above handles.
		return null;
	}


	/**
	 * Fills imageData with an ARGB buffer of targetWidth x targetHeight pixels (the frame scaled to
	 * 300 wide) and records the time taken in elapsedMs. With no YUV data, imageData ends up null,
	 * but both size fields are still set to 300.
	 */
	public final void convertFrame() {
		long startConvertBitmap = System.currentTimeMillis();
		byte[] imageData = null;
		int targetWidth = 300;
		int targetHeight = 300;
		// Native conversion first; JPEG decoding is the fallback
		if (ApiHelper.isUploadEnabled() && !NativeBridge.isEmpty(yuvFrame.getYuvData())) {
			// 300 x 300 pixels x 4 bytes = 360000 bytes for the native ARGB output.
			byte[] bytes1 = new byte[300 * 300 * 4];
			byte[] bytes2 = yuvFrame.getYuvData();
			int yuvFormat = yuvFrame.getYuvFormat();
			int width = yuvFrame.getWidth();
			int height = yuvFrame.getHeight();
			// -1, either from the converter or because the library is not loaded, leaves imageData
			// null so the JPEG path below runs.
			int sensorOrientation = NativeBridge.isNativeLoaded() ? NativeBridge.convertYuv(bytes2, yuvFormat, width, height, bytes1, 300, true, yuvFrame.sensorOrientation) : -1;
			if (sensorOrientation != -1) {
				imageData = bytes1;
			}
		}
		if (imageData == null && !NativeBridge.isEmpty(yuvFrame.getYuvData())) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// Whole-step subsampling toward 300 wide: for 1280 x 720, 1280 / 300 = 4.27 truncates
			// to 4, but the JPEG holds the 720 x 720 centered crop, so decoding yields 180 x 180;
			// a result below 1 is treated as 1 by the decoder.
			options.inSampleSize = (int) (yuvFrame.getWidth() / 300f);
			ByteArrayOutputStream jpegStream = yuvFrame.getJpegStream(80);
			Bitmap decodeBitmap = BitmapUtil.decodeBitmap(jpegStream, options);
			// Mirrored frames rotate by sensorOrientation - 180 (270 becomes 90); the flip after
			// it is applied to every frame.
			int orientation = yuvFrame.mirrored ? yuvFrame.sensorOrientation - 180 : yuvFrame.sensorOrientation;
			Bitmap bitmap = BitmapUtil.flipHorizontal(BitmapUtil.rotateBitmap(decodeBitmap, orientation));
			Matrix matrix = new Matrix();
			// Factor that makes the width exactly 300 with the height following the aspect ratio,
			// so 180 x 180 becomes 300 x 300.
			float newSize = 300f / bitmap.getWidth();
			matrix.setScale(newSize, newSize);
			Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			bitmap.recycle();
			ByteBuffer allocate = ByteBuffer.allocate(scaleBitmap.getByteCount());
			scaleBitmap.copyPixelsToBuffer(allocate);
			// Raw pixel bytes in row order, which LOG_PICTURE later copies back into a bitmap of
			// targetWidth x targetHeight.
			imageData = allocate.array();
			targetWidth = scaleBitmap.getWidth();
			targetHeight = scaleBitmap.getHeight();
			scaleBitmap.recycle();
		}
		// The fields are written only here, so all four change together once per call.
		this.imageData = imageData;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		this.elapsedMs = (int) (System.currentTimeMillis() - startConvertBitmap);
	}
}

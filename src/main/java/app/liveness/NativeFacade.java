/*
 * Static pass-throughs to NativeBridge; unlike ApiHelper, none of them checks
 * NativeBridge.O0OOOoOooo() first, and enum arguments cross as their name(). getProcessedBitmap is
 * the one method with its own logic: it fetches image bytes from the bridge and returns a freshly
 * decoded Bitmap, re-encoding to JPEG first when ApiHelper reports a format other than JPEG.
 */
package app.liveness;

import ai.advance.common.utils.BitmapUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Facade for native operations
 */
public class NativeFacade {
    
    public static boolean isNativeReady() {
        return NativeBridge.O0ooooo00o00o();
    }
    
    public static void clearNativeState() {
        NativeBridge.O0ooC();
    }
    
    public static String getNativeInfo() {
        return NativeBridge.O0ooooo00o00oo();
    }

    public static Bitmap getProcessedBitmap() {
        byte[] imageBytes = NativeBridge.O0ooF();
        String base64Hex = null;

        // No bytes from the bridge gives a null Bitmap.
        if (imageBytes != null) {
            if (ApiHelper.getImageFormat() == Bitmap.CompressFormat.JPEG) {
                // On the JPEG path the Base64 round trip at the end decodes back to these same
                // bytes.
                base64Hex = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
            } else {
                String base64Str = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                Bitmap.Config config = BitmapUtil.bitmapConfig;
                if (base64Str != null) {
                    // Re-encode the image as JPEG
                    byte[] sourceBytes = Base64.decode(base64Str, Base64.NO_WRAP);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(sourceBytes, 0, sourceBytes.length);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Compressed at quality 95; the intermediate bitmap is then recycled, since
                    // only its JPEG bytes are kept.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
                    byte[] jpegBytes = stream.toByteArray();
                    bitmap.recycle();
                    base64Hex = Base64.encodeToString(jpegBytes, Base64.NO_WRAP);
                }
            }
        }
        
        if (base64Hex == null) {
            return null;
        }
        
        byte[] jpeg = Base64.decode(base64Hex, Base64.NO_WRAP);
        // Returns a new Bitmap decoded from the JPEG bytes; decodeByteArray gives null if they
        // cannot be decoded.
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
    
    public static void reportError(intl.ErrorCode error) {
        NativeBridge.O0ooooo00o00ooOo(error.name());
    }
    
    public static boolean isTracking() {
        return NativeBridge.O0ooooo00o00ooo();
    }
    
    public static String getSessionId() {
        return NativeBridge.O0ooooo00o00ooOO0();
    }
    
    public static String getMetadata() {
        return NativeBridge.O00000();
    }

    public static String getConfig() {
        return NativeBridge.O0ooGE();
    }

    public static String getDetectionResult() {
        return NativeBridge.O0ooooo00o00ooO();
    }

    public static void setStatus(String status) {
        NativeBridge.O0ooooo00o00ooOO(status);
    }
}

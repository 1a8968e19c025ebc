/*
 * Reads runtime settings from the native bridge for the liveness flow. Each getter first checks
 * NativeBridge.O0OOOoOooo() and asks the bridge only when it returns true; otherwise it returns a
 * fixed fallback such as null, false, 100 or JPEG. The detection level, business tag and result
 * code getters all go through getConfigJson, so each call fetches and parses the native config
 * string again, and no result is cached.
 */
package app.liveness;

import ai.advance.common.utils.JsonUtils;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class ApiHelper extends NativeBridge {
    
    /**
     * Set in a static block rather than as a compile-time constant, so reading it, as SdkEntry
     * does, runs ApiHelper's class initialization and, before that, NativeBridge's as its
     * superclass.
     */
    public static final int ZERO_VALUE;

    static {
        ZERO_VALUE = 0;
    }

    public static boolean isTypeEnabled(intl.ExceptionType type) {
        if (NativeBridge.O0OOOoOooo()) {
            return NativeBridge.OoOOOoO0O(type.name());
        }
        
        // With the gate closed every type except CRASH counts as enabled.
        return type != intl.ExceptionType.CRASH;
    }

    public static JSONObject getConfigJson() {
        if (NativeBridge.O0OOOoOooo()) {
            String configStr = NativeBridge.OoOOOoO00();
            // A string that is not a JSON object, or one that fails to parse, gives null just as a
            // closed gate does.
            if (JsonUtils.isJsonObject(configStr)) {
                try {
                    return new JSONObject(configStr);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        
        return null;
    }
    
    public static HashMap getRequestHeaders() {
        if (NativeBridge.O0OOOoOooo()) {
            String result = NativeBridge.oOoOoOo00o0();
            try {
                JSONObject json = new JSONObject(result);
                HashMap headers = new HashMap();
                // The locale goes in first, so a native key with the same name replaces it; any
                // exception, such as a non-JSON result, returns null rather than a partial map.
                headers.put("X-ADVAI-LOCALE", Locale.getDefault().toString());
                
                for (Iterator iterator = json.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    headers.put(key, json.get(key));
                }
                return headers;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
  
    public static String getAppValue(String key) {
        if (NativeBridge.O0OOOoOooo()) {
            return NativeBridge.O0OO0oOo0o0o000(key);
        }
        return null;
    }
  
    public static boolean isUploadEnabled() { 
        if (NativeBridge.O0OOOoOooo()) {
           return NativeBridge.OoOOOoo();
        }
        return false;
    }
    
    public static int getQuality() {
        if (NativeBridge.O0OOOoOooo()) {
            return NativeBridge.OOoooOO0000();
        }
        return 100;
    }
    
    public static float[] getPoseValues() {
        if (NativeBridge.O0OOOoOooo()) {
            return NativeBridge.OOooooO0();
        }
        return null;
    }
    
    public static Bitmap.CompressFormat getImageFormat() {
        if (NativeBridge.O0OOOoOooo()) {
            // NativeFacade.getProcessedBitmap picks its decode path from this value.
            return NativeBridge.OOoooOO000() ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        }
        return Bitmap.CompressFormat.JPEG;
    }

    /** The detection level, business tag and result code come with the native config. */
    public static boolean hasDetectionLevel() {
        JSONObject config = getConfigJson();
        // True when the key exists, even if its value is empty.
        return config != null && config.has("detectionLevel");
    }

    public static String getDetectionLevel() {
        return configValue("detectionLevel");
    }

    public static String getBizTagValue() {
        return configValue("bizTag");
    }

    public static String getResultCodeValue() {
        return configValue("resultCode");
    }

    /** The native config's value under key, or "" when there is no config. */
    private static String configValue(String key) {
        JSONObject config = getConfigJson();
        return config == null ? "" : config.optString(key);
    }
}

/*
 * JSON helpers that catch their own JSON errors: safe puts that log failures, an object test,
 * map-to-object conversion and a reflective parser that fills result entities. parseResult depends
 * on isJsonObject to pick between a NO_RESPONSE entity and field-by-field filling.
 */
package ai.advance.common.utils;

import ai.advance.common.entity.BaseResultEntity;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** JSON helpers of the SDK. */
public class JsonUtils {

    /**
     * putOpt skips null values, and failures such as a non-finite number are logged instead of
     * thrown.
     */
    public static void putOptSafe(JSONObject json, String key, Object value) {
        try {
            json.putOpt(key, value);
        } catch (Exception e) {
            LogUtil.logError("put " + key + ": " + e);
        }
    }

    /**
     * Only objects count: "[1]" gives false, and null or "" return false without parsing.
     */
    public static boolean isJsonObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null map gives {}, and entries with null values are left out.
     */
    public static JSONObject mapToJson(Map map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Object o : map.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                putOptSafe(json, String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return json;
    }

    /**
     * Fills a new entity of the given class from the public fields of the same names in the JSON
     * text. Text that is empty or not JSON gives an unsuccessful entity with code NO_RESPONSE.
     */
    public static Object parseResult(Class<? extends BaseResultEntity> type, String text) {
        try {
            BaseResultEntity entity = type.newInstance();
            // For example, an empty body gives success false, code "NO_RESPONSE" and message "".
            if (!isJsonObject(text)) {
                entity.success = false;
                entity.code = "NO_RESPONSE";
                entity.message = text;
                return entity;
            }
            JSONObject json = new JSONObject(text);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                try {
                    // getField sees inherited public fields too, so ResultEntity gets success from
                    // its parent as well as transactionId; unknown keys are skipped.
                    java.lang.reflect.Field field = type.getField(key);
                    Object value = json.get(key);
                    // Only boolean and String fields are filled: {"success":true,"code":0} sets
                    // success true and code "0".
                    if (field.getType() == boolean.class) {
                        field.setBoolean(entity, json.optBoolean(key));
                    } else if (field.getType() == String.class) {
                        // JSON null becomes Java null rather than the text "null".
                        field.set(entity, JSONObject.NULL.equals(value) ? null : String.valueOf(value));
                    }
                } catch (NoSuchFieldException ignored) {
                }
            }
            return entity;
        } catch (Exception e) {
            // Failing reflection, such as a class without a public no-argument constructor,
            // surfaces as an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}

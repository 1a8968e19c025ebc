/*
 * Base for named SharedPreferences stores: each subclass names its file, and the constructor opens
 * that file through the application instance and keeps one shared editor. Values are written
 * encoded with DesUtil.encodeBase64, with objects first turned into JSON by Gson. getString
 * decodes a stored value only when it passes a round-trip check, so plain and encoded entries can
 * be read through the same method. Every write commits at once.
 */
package com.ng.loan.dompet.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ng.loan.dompet.base.BaseApplication;
import com.ng.loan.dompet.utils.DesUtil;
import com.ng.loan.dompet.utils.LoggerUtils;

public abstract class BasePreferences {

    public static BaseApplication application;
    public final SharedPreferences.Editor editor;
    public final SharedPreferences preferences;

    public abstract String getPreferenceName();

    /**
     * BaseApplication.instance must be set before the first subclass is built. getPreferenceName
     * runs here before subclass fields are initialized, so overrides must return constants, as the
     * shown ones do. An empty name falls back to the package's "_preferences" file.
     */
    public BasePreferences() {
        application = BaseApplication.instance;

        if (TextUtils.isEmpty(this.getPreferenceName())) {
            this.preferences = application.getSharedPreferences(application.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        } else {
            this.preferences = application.getSharedPreferences(this.getPreferenceName(), Context.MODE_PRIVATE);
        }
        this.editor = preferences.edit();
    }



    /**
     * Does nothing for an empty key or one not present, and uses its own editor rather than the
     * shared one.
     */
    public final void remove(String key) {
        if (!TextUtils.isEmpty(key) && this.preferences.contains(key)) {
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    public final void putObject(Object data, String key) {
        // Null data writes nothing, leaving any earlier value under the key in place.
        if (data != null) {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(data);
            String str = DesUtil.encodeBase64(jsonStr);

            editor.putString(key, str);
            this.editor.commit();
        }
    }

    public final String getString(String key) {
        String str = this.preferences.getString(key, "");
        Boolean isEncoded;
        check: {
            try {
                String trimmed = str.trim();
                if (!TextUtils.isEmpty(trimmed)) {
                    // The stored value counts as encoded when decoding and re-encoding it gives it back
                    isEncoded = DesUtil.encodeBase64(DesUtil.decodeBase64(trimmed)).trim().equalsIgnoreCase(trimmed);
                    break check;
                }
            } catch (Exception e) {
                LoggerUtils.error("DesUtil", e.getLocalizedMessage());
            }
            isEncoded = Boolean.FALSE;
        }
        // A missing key yields "" unchanged, and an entry whose round-trip check fails or throws
        // is returned exactly as stored.
        return isEncoded.booleanValue() ? DesUtil.decodeBase64(str) : str;
    }


    public final void putEncryptedString(String key, String value) {
        String str = DesUtil.encodeBase64(value);
        this.editor.putString(key, str);
        this.editor.commit();
    }

}

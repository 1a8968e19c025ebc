/*
 * Reads and writes one private SharedPreferences file per instance, named "Preference" unless a
 * name is given.
 */
package com.ng.loan.dompet.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ng.loan.dompet.base.BaseApplication;

public class SharePreUtil {


    public final SharedPreferences preferences;

    public SharePreUtil() {
        this("Preference");
    }

    public SharePreUtil(String fileName) {
        // BaseApplication.instance must already be set when an instance is created.
        preferences = BaseApplication.instance.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }


    public final synchronized void putString2(String key, String str) {
        // apply() updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        preferences.edit().putString(key, str).apply();
    }


    public final synchronized String getString(String key) {
        return preferences.getString(key, "");
    }

    public final synchronized void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public final synchronized void remove(String key) {
        preferences.edit().remove(key).apply();
    }

}

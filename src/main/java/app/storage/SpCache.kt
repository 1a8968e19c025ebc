/*
 * Thin facade over an MmkvPreferences bound to the "sp_cache" store. Strings read as "" when
 * absent or null, so an unset key yields an empty string.
 */
package app.storage

import com.tencent.mmkv.MMKV

object SpCache {
    val prefs: MmkvPreferences = MmkvPreferences(MMKV.mmkvWithID("sp_cache"))

    fun getCachedString(key: String): String {
        return prefs.getString(key, "") ?: ""
    }

    fun putCachedString(key: String, value: String) = prefs.putString(key, value)

    fun getCachedBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putCachedBoolean(key: String, value: Boolean) = prefs.putBoolean(key, value)
}

package app.storage

import com.tencent.mmkv.MMKV

object SpCache {
    val prefs: MmkvPreferences = MmkvPreferences(MMKV.FH9Ou("sp_cache"))

    /**
     * Returns "" for a missing key or a stored null, never null.
     */
    fun getCachedString(key: String): String {
        return prefs.getString(key, "") ?: ""
    }
}

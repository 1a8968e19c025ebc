/*
 * Exposes one MMKV store both directly and through MmkvPreferences, plus a TrackingEvent
 * key-tagging helper.
 */
package app.storage

import app.model2.TrackingEvent
import com.tencent.mmkv.MMKV

object LogCache {
    val logStore: MMKV = MMKV.mmkvWithID("log_cache")
    val logPrefs: MmkvPreferences = MmkvPreferences(logStore)

    fun keyWithClassTag(key: String): String = "$key@${TrackingEvent::class.java.name}"
}

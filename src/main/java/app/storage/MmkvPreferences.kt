/*
 * Lets code written against SharedPreferences read and write an MMKV store. One object acts as
 * both preferences and editor, so edit() returns this instance and every put lands in kv at once.
 * Typed puts and gets append "@" plus the simple Kotlin class name of the value type, unless the
 * key already ends with it. findExistingKey probes those same forms, and getAll splits them apart
 * again. Parcelables use the full Java class name as the suffix instead.
 */
package app.storage

import android.content.SharedPreferences
import android.os.Parcelable
import com.tencent.mmkv.MMKV
import kotlin.jvm.internal.Reflection

// 键以 "键@类型名" 的形式存储，读取时兼容不带类型后缀的旧键
class MmkvPreferences(val kv: MMKV) : SharedPreferences, SharedPreferences.Editor {
    /**
     * Listeners are accepted and dropped, so nothing is ever notified of changes made through this
     * class.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) = Unit
    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) = Unit

    /**
     * There is no pending batch: the put methods have already written to kv, and commit or apply
     * only flush it.
     */
    override fun edit(): SharedPreferences.Editor = this

    /**
     * Returns true whatever kv.sync() does, so a failed commit cannot be seen from the result.
     */
    override fun commit(): Boolean {
        kv.sync()
        return true
    }

    /**
     * kv.async() flushes in the background, whereas commit uses the blocking sync().
     */
    override fun apply() {
        kv.async()
    }

    /**
     * Returns kv itself rather than this wrapper, so puts chained after clear() skip the key
     * suffixing.
     */
    override fun clear(): SharedPreferences.Editor = kv.apply { clearAll() }

    override fun putString(key: String, value: String?): SharedPreferences.Editor {
        kv.apply {
            // Drops the bare key first. Otherwise a read that gets the default from the suffixed
            // key would fall back to the stale bare value. E.g. with bare "token"="old",
            // putString("token", "") followed by getString("token", "") would return "old".
            if (containsKey(key)) remove(key)
            // A key that already ends with the suffix is stored as is, so "k" and its suffixed
            // form address the same entry.
            val suffixedKey = if (key.endsWith("@${Reflection.getOrCreateKotlinClass(String::class.java).simpleName}")) key else "$key@${Reflection.getOrCreateKotlinClass(String::class.java).simpleName}"
            putString(suffixedKey, value)
        }
        return this
    }

    override fun putStringSet(key: String, values: MutableSet<String>?): SharedPreferences.Editor {
        kv.apply {
            if (containsKey(key)) remove(key)
            val suffixedKey = if (key.endsWith("@${Reflection.getOrCreateKotlinClass(MutableSet::class.java).simpleName}")) key else "$key@${Reflection.getOrCreateKotlinClass(MutableSet::class.java).simpleName}"
            putStringSet(suffixedKey, values)
        }
        return this
    }

    override fun putInt(key: String, value: Int): SharedPreferences.Editor {
        kv.apply {
            if (containsKey(key)) remove(key)
            val suffixedKey = if (key.endsWith("@${Reflection.getOrCreateKotlinClass(Integer::class.java).simpleName}")) key else "$key@${Reflection.getOrCreateKotlinClass(Integer::class.java).simpleName}"
            putInt(suffixedKey, value)
        }
        return this
    }

    override fun putLong(key: String, value: Long): SharedPreferences.Editor {
        kv.apply {
            if (containsKey(key)) remove(key)
            val suffixedKey = if (key.endsWith("@${Reflection.getOrCreateKotlinClass(java.lang.Long::class.java).simpleName}")) key else "$key@${Reflection.getOrCreateKotlinClass(java.lang.Long::class.java).simpleName}"
            putLong(suffixedKey, value)
        }
        return this
    }

    override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
        kv.apply {
            if (containsKey(key)) remove(key)
            val suffixedKey = if (key.endsWith("@${Reflection.getOrCreateKotlinClass(java.lang.Float::class.java).simpleName}")) key else "$key@${Reflection.getOrCreateKotlinClass(java.lang.Float::class.java).simpleName}"
            putFloat(suffixedKey, value)
        }
        return this
    }

    override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
        kv.apply {
            if (containsKey(key)) remove(key)
            val suffixedKey = if (key.endsWith("@${Reflection.getOrCreateKotlinClass(java.lang.Boolean::class.java).simpleName}")) key else "$key@${Reflection.getOrCreateKotlinClass(java.lang.Boolean::class.java).simpleName}"
            putBoolean(suffixedKey, value)
        }
        return this
    }

    override fun remove(key: String): SharedPreferences.Editor? {
        kv.apply {
            // Removes the bare key, then the first suffixed form that findExistingKey reports.
            // Only one typed entry goes per call.
            if (containsKey(key)) remove(key)
            val fixedKey = findExistingKey(key)
            if (fixedKey.isNotEmpty()) {
                remove(fixedKey)
                // Here this is kv, the apply receiver, so the caller gets the raw MMKV editor and
                // not this wrapper. Null at the end means no suffixed form existed, even if a bare
                // key was just removed.
                return this
            }
        }
        return null
    }

    // 依次尝试各类型后缀，返回已存在的带后缀键，找不到时返回空串
    fun findExistingKey(key: String): String {
        val stringKey = if (key.endsWith("@${Reflection.getOrCreateKotlinClass(String::class.java).simpleName}")) key else "$key@${Reflection.getOrCreateKotlinClass(String::class.java).simpleName}"
        val longKey = if (key.endsWith("@${Reflection.getOrCreateKotlinClass(java.lang.Long::class.java).simpleName}")) key else "$key@${Reflection.getOrCreateKotlinClass(java.lang.Long::class.java).simpleName}"
        val floatKey = if (key.endsWith("@${Reflection.getOrCreateKotlinClass(java.lang.Float::class.java).simpleName}")) key else "$key@${Reflection.getOrCreateKotlinClass(java.lang.Float::class.java).simpleName}"
        val integerKey = if (key.endsWith("@${Reflection.getOrCreateKotlinClass(Integer::class.java).simpleName}")) key else "$key@${Reflection.getOrCreateKotlinClass(Integer::class.java).simpleName}"
        val booleanKey = if (key.endsWith("@${Reflection.getOrCreateKotlinClass(java.lang.Boolean::class.java).simpleName}")) key else "$key@${Reflection.getOrCreateKotlinClass(java.lang.Boolean::class.java).simpleName}"
        val mutableSetKey = if (key.endsWith("@${Reflection.getOrCreateKotlinClass(MutableSet::class.java).simpleName}")) key else "$key@${Reflection.getOrCreateKotlinClass(MutableSet::class.java).simpleName}"

        // Candidates are checked in this fixed order and the first present wins. So if "k" exists
        // under both the String and Long suffixes, the String form is reported. Bare keys are
        // never tested.
        listOf(
            stringKey,
            longKey,
            floatKey,
            integerKey,
            booleanKey,
            mutableSetKey
        ).forEach { candidate ->
            if (kv.containsKey(candidate)) return candidate
        }
        return ""
    }

    /**
     * Builds a fresh map keyed by the part before the first "@", so values appear under the names
     * callers used.
     */
    override fun getAll(): MutableMap<String, *> {
        val keys = kv.allKeys()
        val map = LinkedHashMap<String, Any?>()
        if (keys != null) {
            for (key in keys) {
                // Keys without "@" are skipped, so bare entries never appear in the result.
                if (key.contains("@")) {
                    // For "a@b@T", the map key is "a" and the type is "T"; any middle part is
                    // ignored. If one name is stored under two types, the later key visited
                    // overwrites the earlier one.
                    val tmpKeys = key.split("@")
                    val mmapKey = tmpKeys[0]
                    val clazz = tmpKeys[tmpKeys.size - 1]
                    when (clazz) {
                        Reflection.getOrCreateKotlinClass(String::class.java).simpleName -> map[mmapKey] = getString(key, "") ?: ""
                        Reflection.getOrCreateKotlinClass(Int::class.java).simpleName -> map[mmapKey] = getInt(key, 0)
                        Reflection.getOrCreateKotlinClass(Long::class.java).simpleName -> map[mmapKey] = getLong(key, 0)
                        Reflection.getOrCreateKotlinClass(Float::class.java).simpleName -> map[mmapKey] = getFloat(key, 0f)
                        Reflection.getOrCreateKotlinClass(Boolean::class.java).simpleName -> map[mmapKey] = getBoolean(key, false)
                        Reflection.getOrCreateKotlinClass(MutableSet::class.java).simpleName -> {
                            val values = getStringSet(key, LinkedHashSet())
                            // Empty or missing sets are left out rather than stored as empty
                            // entries.
                            if (values != null && !values.isEmpty()) {
                                map[mmapKey] = values
                            }
                        }
                        else -> {
                            // An unmatched type is treated as a fully qualified class name.
                            // Failures to load or decode are swallowed, and the entry is simply
                            // omitted.
                            runCatching {
                                val objClass = Class.forName(clazz)
                                if (Parcelable::class.java.isAssignableFrom(objClass)) {
                                    getParcelableValue(objClass, key)?.let { map[mmapKey] = it }
                                }
                            }
                        }
                    }
                }
            }
        }
        return map
    }

    fun getParcelableValue(clazz: Class<*>, key: String): Parcelable? {
        // Uses the full Java class name, so these keys reach getAll's else branch and not the
        // simple-name cases.
        val normalizedKey = if (key.endsWith("@${clazz.name}")) key else "$key@${clazz.name}"
        return kv.decodeParcelable(normalizedKey, clazz as Class<Parcelable>)
    }

    override fun getString(key: String, defValue: String?): String? {
        val normalizedKey = if (key.endsWith("@${Reflection.getOrCreateKotlinClass(String::class.java).simpleName}")) key else "$key@${Reflection.getOrCreateKotlinClass(String::class.java).simpleName}"
        val string = kv.getString(normalizedKey, defValue)
        // Falls back to the bare key only when the suffixed read equals defValue and a bare key
        // exists. E.g. with only bare "token"="abc" stored, getString("token", "") reads "" from
        // the suffixed key, finds the bare key, and returns "abc".
        return if (string == defValue && kv.containsKey(key)) kv.getString(key, defValue) else string
    }

    override fun getStringSet(key: String, defaultSet: MutableSet<String>?): MutableSet<String>? {
        val normalizedKey = if (key.endsWith("@${Reflection.getOrCreateKotlinClass(MutableSet::class.java).simpleName}")) key else "$key@${Reflection.getOrCreateKotlinClass(MutableSet::class.java).simpleName}"
        val set = kv.getStringSet(normalizedKey, defaultSet)
        // The fallback compares only set sizes, not contents. E.g. with an empty default and no
        // suffixed entry, kv returns the default, the sizes match, and a bare set is read if one
        // exists.
        return if (set != null && defaultSet != null && set.size == defaultSet.size && kv.containsKey(key)) {
            kv.getStringSet(key, defaultSet) ?: defaultSet
        } else {
            set ?: defaultSet
        }
    }

    override fun getInt(key: String, defValue: Int): Int {
        val normalizedKey = if (key.endsWith("@${Reflection.getOrCreateKotlinClass(Integer::class.java).simpleName}")) key else "$key@${Reflection.getOrCreateKotlinClass(Integer::class.java).simpleName}"
        val int = kv.getInt(normalizedKey, defValue)
        // This uses the same default-triggered fallback as getString. A stored value that happens
        // to equal defValue also causes the bare key to be read when one exists.
        return if (int == defValue && kv.containsKey(key)) kv.getInt(key, defValue) else int
    }

    override fun getLong(key: String, defValue: Long): Long {
        val normalizedKey = if (key.endsWith("@${Reflection.getOrCreateKotlinClass(java.lang.Long::class.java).simpleName}")) key else "$key@${Reflection.getOrCreateKotlinClass(java.lang.Long::class.java).simpleName}"
        val long = kv.getLong(normalizedKey, defValue)
        return if (long == defValue && kv.containsKey(key)) kv.getLong(key, defValue) else long
    }

    override fun getFloat(key: String, defValue: Float): Float {
        val normalizedKey = if (key.endsWith("@${Reflection.getOrCreateKotlinClass(java.lang.Float::class.java).simpleName}")) key else "$key@${Reflection.getOrCreateKotlinClass(java.lang.Float::class.java).simpleName}"
        val float = kv.getFloat(normalizedKey, defValue)
        return if (float == defValue && kv.containsKey(key)) kv.getFloat(key, defValue) else float
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        val normalizedKey = if (key.endsWith("@${Reflection.getOrCreateKotlinClass(java.lang.Boolean::class.java).simpleName}")) key else "$key@${Reflection.getOrCreateKotlinClass(java.lang.Boolean::class.java).simpleName}"
        val boolean = kv.getBoolean(normalizedKey, defValue)
        return if (boolean == defValue && kv.containsKey(key)) kv.getBoolean(key, defValue) else boolean
    }

    /**
     * Bare keys do not count, so contains() can be false for a key that getString still resolves
     * through its fallback.
     */
    override fun contains(key: String): Boolean = findExistingKey(key).isNotEmpty()
}

// Stand-in for Tencent MMKV (com.tencent:mmkv): its native code can't load on a JVM. Each store
// (mmapID) is a map kept in a file under <filesDir>/mmkv, rewritten on every change.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class MMKV private constructor(private val file: File) : SharedPreferences, SharedPreferences.Editor {
    /**
     * Loaded once from the file by Java deserialisation; here a missing or unreadable file gives
     * an empty store and reports no error.
     */
    private val map: HashMap<String, Any> = read()

    @Suppress("UNCHECKED_CAST")
    private fun read(): HashMap<String, Any> = if (!file.exists()) HashMap() else
        runCatching { ObjectInputStream(file.inputStream()).use { it.readObject() as HashMap<String, Any> } }.getOrElse { HashMap() }

    private fun save() = synchronized(map) {
        file.parentFile?.mkdirs()
        // Every change rewrites the whole map to the file, unlike MMKV, which appends changes to a
        // memory-mapped file.
        ObjectOutputStream(file.outputStream()).use { it.writeObject(HashMap(map)) }
    }

    private fun put(key: String, value: Any?): MMKV {
        synchronized(map) { if (value == null) map.remove(key) else map[key] = value }
        save()
        return this
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> get(key: String, def: T): T = synchronized(map) { map[key] as? T } ?: def

    fun encode(key: String, value: Parcelable?): Boolean {
        val parcel = Parcel.obtain()
        try {
            value?.writeToParcel(parcel, 0)
            put(key, value?.let { parcel.marshall() })
        } finally { parcel.recycle() }
        return true
    }

    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>): T? {
        val bytes = get<ByteArray?>(key, null) ?: return null
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            @Suppress("UNCHECKED_CAST")
            val creator = tClass.getField("CREATOR").get(null) as Parcelable.Creator<T>
            return creator.createFromParcel(parcel)
        } finally { parcel.recycle() }
    }

    fun containsKey(key: String): Boolean = synchronized(map) { map.containsKey(key) }
    fun allKeys(): Array<String>? = synchronized(map) { map.keys.toTypedArray() }
    fun removeValuesForKeys(keys: Array<String>) { synchronized(map) { keys.forEach { map.remove(it) } }; save() }
    fun clearAll() { synchronized(map) { map.clear() }; save() }
    fun sync() = save()
    /**
     * Writes at once on the calling thread here, unlike MMKV, which flushes asynchronously.
     */
    fun async() = save()
    /**
     * Does nothing here, unlike MMKV, which shrinks its file.
     */
    fun trim() = Unit

    override fun getAll(): MutableMap<String, *> = synchronized(map) { HashMap(map) }
    override fun getString(key: String, defValue: String?): String? = get(key, defValue)
    @Suppress("UNCHECKED_CAST")
    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? =
        get<Set<String>?>(key, null)?.toMutableSet() ?: defValues
    override fun getInt(key: String, defValue: Int): Int = get(key, defValue)
    override fun getLong(key: String, defValue: Long): Long = get(key, defValue)
    override fun getFloat(key: String, defValue: Float): Float = get(key, defValue)
    override fun getBoolean(key: String, defValue: Boolean): Boolean = get(key, defValue)
    override fun contains(key: String): Boolean = containsKey(key)
    override fun edit(): SharedPreferences.Editor = this
    /**
     * Listeners are ignored here, both on register and on unregister; MMKV throws
     * UnsupportedOperationException for both calls.
     */
    override fun registerOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener?) = Unit
    override fun unregisterOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener?) = Unit

    override fun putString(key: String, value: String?): SharedPreferences.Editor = put(key, value)
    override fun putStringSet(key: String, values: MutableSet<String>?): SharedPreferences.Editor = put(key, values?.let { HashSet(it) })
    override fun putInt(key: String, value: Int): SharedPreferences.Editor = put(key, value)
    override fun putLong(key: String, value: Long): SharedPreferences.Editor = put(key, value)
    override fun putFloat(key: String, value: Float): SharedPreferences.Editor = put(key, value)
    override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor = put(key, value)
    override fun remove(key: String): SharedPreferences.Editor = put(key, null)
    override fun clear(): SharedPreferences.Editor = apply { clearAll() }
    override fun commit(): Boolean { save(); return true }
    override fun apply() = save()

    companion object {
        private var rootDir: File? = null
        private val instances = HashMap<String, MMKV>()

        @JvmStatic
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv").apply { mkdirs() }
            synchronized(instances) { if (rootDir != dir) instances.clear(); rootDir = dir }
            return dir.absolutePath
        }

        @JvmStatic
        fun mmkvWithID(mmapID: String): MMKV = synchronized(instances) {
            val dir = rootDir ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            instances.getOrPut(mmapID) { MMKV(File(dir, mmapID)) }
        }
    }
}

// Stand-in for the tracking server (event batches, summary, config, device fingerprint): keeps what
// it receives so a run can show which events arrived. BackendServer hands it the paths it has no
// route for.
package backend

import com.geecloud.lib.jni.NativeSign
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.TreeMap
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

object TrackingEndpoints {
    private val gson = Gson()

    /** Signed bodies of behavior/collect/batch/v2, in arrival order. */
    val batches = CopyOnWriteArrayList<JsonObject>()
    val summaries = CopyOnWriteArrayList<JsonObject>()

    /** The device fingerprint that generate/device hands out, made on the first call. */
    var fpid: String? = null
        private set

    /** Answers a POST whose path ends with a tracking endpoint; null for any other path. */
    fun handle(path: String, body: String): String? = when {
        path.endsWith("generate/device") -> gson.toJson(mapOf("code" to "100", "fpidFixed" to (fpid ?: UUID.randomUUID().toString().also { fpid = it })))
        path.endsWith("config/list") -> signed(body) { reply(mapOf("reportCnt" to 50, "delayTime" to 3, "reportInterval" to 1, "enableTrack" to true, "triggerEvents" to emptyList<Any>())) }
        path.endsWith("behavior/collect/batch/v2") -> signed(body) { batches += it; reply(true) }
        path.endsWith("summary") -> signed(body) { summaries += it; reply(true) }
        else -> null
    }

    /** Names of every event received so far. */
    fun eventNames(): List<String> = batches.flatMap { b -> b.getAsJsonArray("events").map { it.asJsonObject["eventName"].asString } }

    private fun reply(result: Any) = gson.toJson(mapOf("code" to "200", "msg" to "success", "result" to result))

    private fun signed(body: String, ok: (JsonObject) -> String): String {
        val json = gson.fromJson(body, JsonObject::class.java)
        val params = TreeMap<String, Any?>()
        json.entrySet().filter { it.key != "sign" && it.value.isJsonPrimitive }.forEach { params[it.key] = it.value.asString }
        // before sign-in the app signs with its name (or ""), after it with the customer's static key
        val keys = setOf("", params["appName"]?.toString() ?: "") + Store.customers.values.map { it.staticKey }
        val sign = json["sign"]?.asString
        return if (keys.any { NativeSign.createClientEventSignV4WithJNI(params, it) == sign }) ok(json)
        else gson.toJson(mapOf("code" to "401", "msg" to "sign error", "result" to null))
    }
}

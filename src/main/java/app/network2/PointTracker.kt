/*
 * Keeps a per-event configuration map, filled from a cached JSON list on first access and
 * refreshed over the network. fetchConfigAndReport first posts the pending total and reported
 * counts when a pid is cached, then fetches the config. The config callback copies the limits into
 * EventTracker, persists the enable flag, and replaces both the map and its cached JSON when
 * events arrive.
 */
package app.network2

import app.model2.EventTracker
import app.model2.TrackCounter
import app.network2.NetRequests.launchNet
import app.storage.SpCache
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object PointTracker {

    /**
     * Starts as true, but init overwrites it with the cached flag, which itself defaults to true.
     */
    var enableTrack: Boolean = true

    private val pointConfigMap: ConcurrentHashMap<String, EventData2> by lazy {
        ConcurrentHashMap<String, EventData2>()
    }

    init {
        val json = SpCache.getCachedString("point_cache")
        enableTrack = SpCache.getCachedBoolean("enable_track", true)
        if (json.isNotBlank()) {
            try {
                // Malformed cached JSON is only logged, so the map stays empty until a fetch
                // succeeds.
                val events: List<EventData2>? = Gson().fromJson(json, object : TypeToken<List<EventData2>>() {}.type)
                events?.forEach { pointConfigMap[it.eventId] = it }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
    }

    private val service by lazy { ApiClient.createService(null) }

    fun fetchConfigAndReport() {
        launchNet({
            //上报数量
            val pid = SpCache.getCachedString("cache_pid")//拿pid
            val total = TrackCounter.totalCount.get()
            val report = TrackCounter.reportCount.get()
            // The summary is skipped when no pid is cached or nothing has been counted.
            if (pid.isNotBlank() && total > 0) {
                val params = mutableMapOf<String, String>()
                val serialNo = UUID.randomUUID().toString()
                params["serialNo"] = serialNo
                params["appId"] = (EventTracker.getCommonParams()["appId"] ?: "").toString()
                params["terminal"] = "Android"
                params["fpid"] = pid
                params["total"] = total.toString()
                params["submitTotal"] = report.toString()
                runCatching {
                    val resp = service.postSummary(params)
                    if (resp.isSuccess() && resp.result) {
                        // Passes the negated values read above rather than resetting the counters.
                        TrackCounter.addTotalCount(-total)
                        TrackCounter.addReportCount(-report)
                    }
                }.onFailure { e ->
                    e.printStackTrace()
                }
            }
            //再拉取配置
            val appInfo = AppInfo(appId = (EventTracker.getCommonParams()["appId"] ?: "").toString(), version = (EventTracker.getCommonParams()["appVersion"] ?: "").toString())
            // The fetched config becomes the success callback's argument, and a failed summary
            // post does not stop this fetch.
            service.fetchConfig(appInfo)
        }, { config ->
            // 更新全局配置
            val events = config?.triggerEvents
            if (config != null) {
                EventTracker.queueLimit = config.reportCnt
                EventTracker.pollingIntervalMinutes = config.reportInterval
                EventTracker.maxRetries = config.delayTime
                enableTrack = config.enableTrack
                SpCache.putCachedBoolean("enable_track", config.enableTrack)
            }
            // A missing or empty event list keeps the previous map and cache.
            if (!events.isNullOrEmpty()) {
                pointConfigMap.clear()
                events.forEach { pointConfigMap[it.eventId] = it }
                val json = Gson().toJson(events)
                SpCache.putCachedString("point_cache", json)
            }
        }, { it.printStackTrace() }, defTimeout = 60_000L, retryDelayMillis = 1_000L, maxRetries = 1)
    }
}

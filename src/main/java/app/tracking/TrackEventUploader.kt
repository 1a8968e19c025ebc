/*
 * Sends a batch of tracking events to the server and, after a successful send, removes the batch's
 * cached entries and reports event totals at most about once a minute. Before sending, it makes
 * sure a device fpid is known by reading it from SpCache or requesting one from a separate
 * service. It then stamps each event with that fpid, a report time and a device id. Batches tagged
 * "network_connection" or "retry" use TrackCounter.initialized as a flag: while it is set, further
 * batches with those tags are dropped, and it is cleared again after success or failure. A failed
 * send queues a new "retry" event through EventTracker.
 */
package app.tracking

import android.util.Log
import app.model2.TrackingEvent
import app.model2.EventTracker
import app.model2.InterceptorChain
import app.model2.Interceptor2
import app.model2.TrackCounter
import app.model2.TrackEventBatch
import app.network2.ApiClient
import app.network2.ApiService
import app.network2.EventBatch
import app.network2.FileRules
import app.network2.NetRequests
import app.storage.LogCache
import app.storage.SpCache
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

internal class TrackEventUploader : Interceptor2<TrackEventBatch<List<TrackingEvent>>>() {

    /**
     * Service created with a null base URL; it carries the event and summary posts.
     */
    private val trackEventService: ApiService by lazy {
        ApiClient.createService(null)
    }

    /**
     * Separate service pointed at EventTracker.fpidBaseUrl, used only to request an fpid.
     */
    private val fpidService: ApiService by lazy {
        ApiClient.createService(EventTracker.fpidBaseUrl)
    }

    /**
     * Set at the start of each upload from SpCache or the fpid service, and read later by
     * uploadCount.
     */
    private var fpid: String? = null

    /**
     * Starts at construction time, so the first summary report waits until a success more than a
     * minute after the uploader is created.
     */
    private val lastUploadTime: AtomicLong = AtomicLong(System.currentTimeMillis())
    /**
     * Posts the counters read on entry and, on a successful true result, subtracts exactly those
     * values, so counts added while the request is running are kept. Nothing is sent without a
     * non-blank fpid or when the total is not positive.
     */
    private suspend fun uploadCount() {
        val total = TrackCounter.totalCount.get()
        val reportCount = TrackCounter.reportCount.get()
        val r = fpid
        if (r == null || r.isBlank()) return
        if (total <= 0) return
        // 上报事件统计
        val params: MutableMap<String, String> = LinkedHashMap()
        params["serialNo"] = UUID.randomUUID().toString()
        params["appId"] = (EventTracker.getCommonParams()["appId"] ?: "").toString()
        params["terminal"] = "Android"
        params["fpid"] = r
        params["total"] = "$total"
        params["submitTotal"] = "$reportCount"
        try {
            trackEventService.postSummary(params)
                .let {
                    if (EventTracker.debugMode) {
                        Log.e("trackEvent", "uploadCount --(response: $it ${Thread.currentThread()}")
                    }
                    if (it.isSuccess() &&  it.result) {
                        TrackCounter.addTotalCount(-total)
                        TrackCounter.addReportCount(-reportCount)

                    }
                }
        } catch (e: Throwable) {
            // Errors are only printed, so the counters stay untouched and are reported again on a
            // later call.
            e.printStackTrace()
        }

    }

    override fun intercept(tag: String, message: TrackEventBatch<List<TrackingEvent>>, chain: InterceptorChain) {
        if (EventTracker.debugMode) {
            Log.i(
                "WmaPk",
                "start upload(tag:$tag)--(message: ${message.data.size}" +
                        "  ids=${message.ids.size}  ${Thread.currentThread()}"

            )
        }
        // When the tracker is not initialized, the batch is neither sent nor removed from the
        // cache.
        if (!EventTracker.initialized) {
            return
        }
        if (tag == "network_connection" || tag == "retry") {
            TrackCounter.initialized.apply {
                if (get()) {
                    if (EventTracker.debugMode) {
                        Log.i("WmaPk", "Retrying(tag:$tag )--(message: ${message.ids.size})")
                    }
                    return
                } else {
                    set(true)
                }
            }
        }
        NetRequests.launchNet({
            // The cached fpid is re-read on every upload; a new one is requested only when it is
            // null or blank.
            fpid = SpCache.getCachedString("cache_pid")
            if (fpid == null || fpid!!.isBlank()) {
                try {
                    val fileRules = FileRules()
                    fpidService.generateDevice(fileRules).apply {
                        // Only code "100" with a non-blank fpidFixed is accepted and cached;
                        // otherwise fpid stays as read, and events are sent with it.
                        if (code == "100") {
                            fpidFixed?.apply {
                                if (isNotBlank()) {
                                    this@TrackEventUploader.fpid = this
                                    SpCache.putCachedString("cache_pid", this)
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Failures here are swallowed so the event upload below still runs.
                    e.printStackTrace()
                }

            }
            message.data.forEach { ge ->
                ge.fpid = fpid
                if (ge.eventValue == null) {
                    ge.eventValue = LinkedHashMap()
                }
                ge.eventValue!!["reportTime"] = System.currentTimeMillis()
                // Reuses the stored device id, or creates and stores a random UUID on first use,
                // so later uploads share the same id.
                ge.eventValue!!["deviceID"] = SpCache.getCachedString("key_device_id").run {
                    if (isNotBlank()) this else UUID.randomUUID().toString().apply {
                        SpCache.putCachedString("key_device_id", this)
                    }
                }
            }
            trackEventService.collectBehavior(EventBatch(message.data))
        }, {
            if (tag == "network_connection" || tag == "retry") {
                // Clears the flag set above so the next batch with either tag is accepted.
                TrackCounter.initialized.set(false)
            }
            LogCache.logStore.let {
                // Deletes the batch's persisted entries by the ids it carries, so they are not
                // sent again.
                it.removeValuesForKeys(message.ids.toTypedArray())
                it.sync()
                it.trim()
            }
            TrackCounter.addReportCount(message.data.size)
            if (EventTracker.debugMode) {
                Log.i("WmaPk", "upload success(tag:$tag)--(result: ${message.data.size})")
            }
            // Example: last report at t=0 ms, a success at t=61000 reports counts and resets the
            // timer; a success at t=30000 skips reporting.
            if (System.currentTimeMillis() - lastUploadTime.get() > 60 * 1000) {
                lastUploadTime.set(System.currentTimeMillis())
                uploadCount()
            }

        }, { it ->
            if (EventTracker.debugMode) {
                Log.e("WmaPk", "retry chain error(tag:$tag)--(error: ${message.ids.size})")
            }
            // The flag is also cleared on error, so a later retry batch is not blocked.
            if (tag == "network_connection" || tag == "retry") {
                TrackCounter.initialized.set(false)
            }
            // The "retry" tag gives this event an empty id and keeps the persister from storing
            // it.
            EventTracker.trackEvent("retry", TrackingEvent("retry"))
            if (EventTracker.debugMode) {
                it.printStackTrace()
            }
        }, 10000L, 5000L, 5)
    }
}

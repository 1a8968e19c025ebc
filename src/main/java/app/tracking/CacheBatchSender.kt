/*
 * Buffers tracking events in two maps keyed by event id and passes them down the interceptor chain
 * as a TrackEventBatch of cache keys and events. Ordinary events are flushed once
 * pollingIntervalMinutes have passed since the last flush or when queueLimit is reached.
 * "real_time" events use a window of maxRetries seconds and the same limit. Each new event cancels
 * the waiting timer and starts one for whatever time is left. The "network_connection" and "retry"
 * tags reload events stored in LogCache and flush them at once.
 */
package app.tracking

import android.os.SystemClock
import android.util.Log

import app.model2.EventTracker
import app.model2.Interceptor2
import app.model2.InterceptorChain
import app.model2.TrackEvent
import app.model2.TrackEventBatch
import app.model2.TrackingEvent
import app.model2.dispatcher
import app.storage.LogCache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Batch Send messages together with cached data, by batch interval or queue limit.
 */
class CacheBatchSender : Interceptor2<TrackEvent<TrackingEvent>>() {

    /**
     * Keyed by event id, so an event with an id already present replaces the earlier one until the
     * next flush.
     */
    private val pendingEvents = mutableMapOf<String, TrackingEvent>() // 非实时事件
    private val realTimeEvents = mutableMapOf<String, TrackingEvent>()  //实时事件
    private val scope = CoroutineScope(SupervisorJob())
    private var delayFlushJob: Job? = null
    private var realTimeFlushJob: Job? = null
    /**
     * Zero means no flush has happened yet. Other values are SystemClock.elapsedRealtime readings,
     * so time spent in deep sleep still counts toward the interval.
     */
    private var lastFlushTime: Long = 0
    private var lastRealTimeFlushTime: Long = 0
    private var firstRealTime = true

    init {
        // Stored events are pulled into pendingEvents here, so they go out with the first flush or
        // are merged into the first real-time batch.
        loadCache()
        firstRealTime = true
    }

    override fun intercept(tag: String, message: TrackEvent<TrackingEvent>, chain: InterceptorChain) {
        val isConnectionTask = tag == "network_connection"
        val isRetryTask = tag == "retry"
        if (isConnectionTask || isRetryTask) {
            if (EventTracker.debugMode) {
                Log.i("WmaPk", "COAt--trigger flush cache: ${pendingEvents.size}")
            }
            // 重试或是连接变化，先从缓存中加载
            loadCache()
            if (pendingEvents.isNotEmpty()) {
                flushPending(chain, tag)
            }
        } else {
            val realTask = tag == "real_time"
            if (realTask) {
                realTimeEvents[message.id] = message.data
                // 应用启动后第一次上报时的事件，首次上报后merge
                if (firstRealTime) {
                    // On a duplicate id, putAll lets the pending event overwrite the real-time
                    // one.
                    realTimeEvents.putAll(pendingEvents)
                    pendingEvents.clear()
                    firstRealTime = false
                }
                realTimeFlushJob?.cancel()
                // Example: with maxRetries 5 the window is 5000 ms. The batch goes out now if the
                // last real-time flush was at least 5000 ms ago or the map already holds
                // queueLimit events.
                if ((lastRealTimeFlushTime != 0L && SystemClock.elapsedRealtime() - lastRealTimeFlushTime >= EventTracker.maxRetries * 1000L)|| realTimeEvents.size >= EventTracker.queueLimit) {
                    flushRealTime(chain, tag)
                } else {
                    realTimeFlushJob = scope.launch(dispatcher) {
                        val delayTime =
                            if (lastRealTimeFlushTime == 0L) EventTracker.maxRetries * 1000L else EventTracker.maxRetries * 1000L - (SystemClock.elapsedRealtime() - lastRealTimeFlushTime)
                        delay(delayTime)
                        flushRealTime(chain, tag)
                    }
                }

            } else {
                pendingEvents[message.id] = message.data
                delayFlushJob?.cancel()
                // Example: pollingIntervalMinutes 2 gives 120000 ms. Before any flush has
                // happened, only queueLimit can trigger an immediate send.
                if ((lastFlushTime != 0L && SystemClock.elapsedRealtime() - lastFlushTime >= (EventTracker.pollingIntervalMinutes * 60 * 1000L)) || pendingEvents.size >= EventTracker.queueLimit) {
                    flushPending(chain, tag)
                } else {
                    delayFlushJob = scope.launch(dispatcher) {
                        val delayTime = if (lastFlushTime == 0L) EventTracker.pollingIntervalMinutes * 60 * 1000L else EventTracker.pollingIntervalMinutes * 60 * 1000L - (SystemClock.elapsedRealtime() - lastFlushTime)
                        delay(delayTime)
                        flushPending(chain, tag)
                    }
                }
            }
        }
    }

    /**
     * Only preference values that are TrackingEvent instances are taken. Ids already in memory
     * keep their in-memory event.
     */
    private fun loadCache() { // 从storage读取缓存的事件
        val pushCacheMap = LogCache.logPrefs.all

        if (EventTracker.debugMode) {
            Log.i("WmaPk", "COAt--pushCacheMap: ${pushCacheMap.size}")
        }
        for (item in pushCacheMap) {
            if ((item.value is TrackingEvent) && !pendingEvents.containsKey(item.key)) {
                pendingEvents[item.key] = item.value as TrackingEvent
            }
        }
    }

    /**
     * Keys and values come from the same map in the same iteration order, so both lists line up by
     * index. The map is cleared only after proceed returns, so a throwing proceed leaves the
     * events and lastFlushTime unchanged.
     */
    private fun flushPending(chain: InterceptorChain, tag: String) {
        val list = pendingEvents.map {
            it.value
        }
        val baseKey = pendingEvents.map {
            LogCache.keyWithClassTag(it.key)
        }
        chain.proceed(TrackEventBatch(baseKey, list), tag)
        pendingEvents.clear()
        lastFlushTime = SystemClock.elapsedRealtime()
    }

    private fun flushRealTime(chain: InterceptorChain, tag: String) {
        val list = realTimeEvents.map {
            it.value
        }
        val baseKey = realTimeEvents.map {
            LogCache.keyWithClassTag(it.key)
        }
        chain.proceed(TrackEventBatch(baseKey, list), tag)
        realTimeEvents.clear()
        lastRealTimeFlushTime = SystemClock.elapsedRealtime()
    }

}

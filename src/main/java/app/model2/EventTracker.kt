/*
 * Routes analytics events through an ordered interceptor chain and installs a default five-step
 * chain on the first trackEvent call if none was added. That first call also starts one polling
 * coroutine, which periodically sends a "retry" event back through the same path. A second chain,
 * filled by addRealInterceptor, sends single events at once through dispatcher.dispatch on the
 * shared scope. The network callback sets a flag when the connection is lost and, when it returns,
 * emits a "network_connection" event.
 */
package app.model2

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.util.Log
import app.tracking.CacheBatchSender
import app.tracking.ChannelBatchSender
import app.tracking.TrackEventIdInterceptor
import app.tracking.TrackEventPersister
import app.tracking.TrackEventUploader
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 埋点事件追踪器：通过拦截器链分发事件，并定时触发重试
 */
object EventTracker {
    var queueLimit = 50
    var maxBatchSize: Int = 20
    var pollingIntervalMinutes = 1L // 轮询间隔
    var maxRetries: Int = 3 // 最大重试次数
    /**
     * The chain below holds this same list, so an interceptor added later is seen by every later
     * proceed call.
     */
    val interceptors: MutableList<Interceptor2<*>> = CopyOnWriteArrayList()
    val realInterceptors: MutableList<Interceptor2<*>> = mutableListOf()
    /**
     * One head link at index 0 is reused for every event, because each proceed call builds its own
     * next link.
     */
    val interceptorChain = InterceptorChain(interceptors, 0)
    val realInterceptorChain = InterceptorChain(realInterceptors, 0)
    lateinit var application: Application
    /**
     * The same concurrent map is handed out by getCommonParams, so callers change it in place.
     */
    private val commonParams = run {
        ConcurrentHashMap<String, Any>()
    }

    /**
     * Runs on the single-thread dispatcher from TrackerDispatcher; with SupervisorJob, a failing
     * dispatch coroutine does not cancel the polling loop.
     */
    private val scope = CoroutineScope(app.model2.dispatcher + SupervisorJob())

    /** 轮询任务 */
    private var pollingJob: Job? = null
    private val pollingStarted = AtomicBoolean(false)

    var logTag: String? = null
    var debugMode = false
    var sdkVersion: String? = null
    var fpidBaseUrl: String? = null
    /** The sign key of tracking requests: set on sign-in, cleared on sign-out. */
    var staticKey: String? = null
    var initialized = false
    /**
     * Set on loss or unavailability and cleared on the next onAvailable, so the first connection
     * emits nothing and each recovery emits once.
     */
    var reconnection = false

    /**
     * Created once, on first access.
     */
    val networkCallbackImpl by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Any exception from the base callback is ignored so the flag logic below still
                // runs.
                try {
                    super.onAvailable(network)
                } catch(e: Throwable) {}

                if (debugMode) Log.i("WmaPk", "The network is available")
                if (reconnection) {
                    reconnection = false
                    //回调网络恢复的消息
                    trackEvent("network_connection", TrackingEvent(eventName = "network_connection"))
                }
            }

            override fun onLost(network: Network) {
                try {
                    super.onLost(network)
                } catch(e: Throwable) {}

                if (debugMode) Log.e("WmaPk", "The network has been disconnected")
                reconnection = true
            }

            override fun onUnavailable() {
                try {
                    super.onUnavailable()
                } catch(e: Throwable) {}

                if (debugMode) Log.e("WmaPk", "The network is unavailable")
                reconnection = true
            }
        }
    }

    fun <T> addRealInterceptor(pk: Interceptor2<T>) {
        // Replaces any isLoggable the caller set with one that accepts every message.
        pk.isLoggable = { true }
        // Adding at size appends, so the order of calls is the order the chain runs.
        realInterceptors.add(realInterceptors.size, pk)
    }

    fun <T> addInterceptor(pk: Interceptor2<T>) {
        pk.isLoggable = { true }
        interceptors.add(interceptors.size, pk)
    }

    fun getCommonParams(): ConcurrentHashMap<String, Any> = commonParams

    /** Sends one event at once, without batching, through the real-time chain (addRealInterceptor). */
    object dispatcher {
        /**
         * Returns at once; if no real interceptors were added, proceed finds nothing at index 0
         * and the event is dropped.
         */
        fun dispatch(event: TrackingEvent, tag: String) {
            scope.launch { realInterceptorChain.proceed(event, tag) }
        }
    }

    fun trackEvent(tag: String, event: TrackingEvent) {
        // Locking the list keeps two first callers from both installing defaults; defaults go in
        // only when the list is empty, so any interceptor added earlier replaces the whole default
        // set.
        synchronized(interceptors) {
            if (interceptors.isEmpty()) {
                EventTracker.addInterceptor(ChannelBatchSender())
                EventTracker.addInterceptor(TrackEventIdInterceptor())
                EventTracker.addInterceptor(TrackEventPersister())
                EventTracker.addInterceptor(CacheBatchSender())
                EventTracker.addInterceptor(TrackEventUploader())
            }
        }
        // The plain get skips the compare-and-set once polling runs; the compare-and-set lets only
        // one caller launch the loop.
        if (!pollingStarted.get() && pollingStarted.compareAndSet(false,true)) {
            if (debugMode) Log.i("WmaPk", "Starting polling task with interval: ${pollingIntervalMinutes} minutes, delay: ${pollingIntervalMinutes} minutes")
            pollingJob = scope.launch {
                // Milliseconds: with pollingIntervalMinutes = 1 this waits 30 * 1000 = 30,000 ms, i.e.
                // 30 seconds.
                delay(pollingIntervalMinutes*30 * 1000) // 启动延迟
                // The delay sits outside the try, so a cancellation ends the loop instead of being
                // caught as an error.
                while (isActive) { // 循环直到协程取消
                    try {
                        if (debugMode) Log.i("WmaPk", "Executing polling task")
                        val type = TrackingEvent(eventName = "retry")
                        // Re-enters trackEvent; pollingStarted is already true, so no second
                        // poller starts.
                        trackEvent("retry", type)
                    } catch (e: Exception) {
                        if (debugMode) Log.e("WmaPk", "Error in polling task: ${e.stackTraceToString()}")
                    }
                    delay(pollingIntervalMinutes * 30 * 1000) // 每轮之间的间隔
                }
            }
        }
        // Runs on the caller's thread, unlike dispatcher.dispatch, which runs on the scope.
        interceptorChain.proceed(event, tag)
    }

}

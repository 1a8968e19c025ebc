/*
 * Keeps two running counts, events stored and events reported. Both are atomic integers read from
 * SpCache.prefs when the object is first used. Each change writes the new value back under the
 * object's lock.
 */
package app.model2

import android.util.Log
import app.storage.SpCache
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 埋点数量统计，并持久化到本地缓存
 */
object TrackCounter {
    /**记录当前已经入埋点库中的总数*/
    val totalCount: AtomicInteger = AtomicInteger(0)
    /**记录当前已经上报的总数*/
    val reportCount: AtomicInteger = AtomicInteger(0)
    val initialized = AtomicBoolean(false)
    init {
        with(SpCache.prefs) {
            totalCount.set(getInt("track_total_count",0))
            reportCount.set(getInt("track_report_count",0))
        }
    }
    fun addReportCount(numbers: Int) {
        // The lock pairs each add with its write, so two threads cannot save their values out of
        // order and leave an older count stored.
        synchronized(this) {
            reportCount.addAndGet(numbers)
            SpCache.prefs.putInt("track_report_count", reportCount.get())
            if (EventTracker.debugMode) Log.e("trackEvent", "${numbers} --(reportCount: ${reportCount.get()} ${Thread.currentThread()}")
        }
    }
    fun addTotalCount(numbers: Int) {
        synchronized(this) {
            totalCount.addAndGet(numbers)
            SpCache.prefs.putInt("track_total_count", totalCount.get())
            if (EventTracker.debugMode) Log.e("trackEvent", "${numbers} --(trackCount: ${totalCount.get()} ${Thread.currentThread()}")
        }
    }
    /**
     * Does the same as addTotalCount(1), but with its own "+1" log line.
     */
    fun incrementTotalCount() {
        synchronized(this) {
            totalCount.incrementAndGet()
            SpCache.prefs.putInt("track_total_count", totalCount.get())
            if (EventTracker.debugMode) Log.e("trackEvent", "+1 --(trackCount: ${totalCount.get()} ${Thread.currentThread()}")
        }
    }
}

/*
 * Holds the fetched tracking settings, which PointTracker copies into EventTracker and its own
 * flag.
 */
package app.network2

import androidx.annotation.Keep

@Keep
data class TrackConfig(
    val reportCnt: Int = 50,          // 事件池上报数量
    val delayTime: Int = 3,
    val reportInterval: Long = 1L,    //定时上报间隔
    val enableTrack: Boolean = true,
    val triggerEvents: List<EventData2>? = null
)

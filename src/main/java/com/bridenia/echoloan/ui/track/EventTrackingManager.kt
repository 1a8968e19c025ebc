/*
 * Measures and reports the time spent on a Compose screen. TrackScreenEvents stamps the entry time
 * and registers a ScreenEventObserver on the current lifecycle owner, which forwards each
 * lifecycle event to onLifecycleEvent. On ON_STOP or on disposal, whichever comes first, a PAGE
 * event goes to AnalyticsTracker and a map of start time, end time and switchback count goes to
 * onLeavePageEvent. The shared hasCollect flag stops that pair from being sent twice, and
 * ON_RESUME re-arms the flag and restamps the entry time after a reset.
 */
package com.bridenia.echoloan.ui.track

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ng.loan.dompet.base.BaseApplication
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.utils.LoggerUtils
import app.analytics.AnalyticsTracker
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import ng.service.lib.device.DeviceInfoUtil

object EventTrackingManager {
    // While true, leaving a page is not counted as a switch to the background; cleared on ON_RESUME
    var isNavigating: Boolean = false

    /**
     * Must be called from composition. The effect is keyed on lifecycleOwner and eventName, so a
     * change to either disposes the old observer, sending the leave report if it was not yet sent,
     * and starts a new one.
     */
    @Composable
    fun TrackScreenEvents(eventName: String, onLeavePageEvent: (Map<String, Any?>) -> Unit = {}) {
        val context = LocalContext.current   //获取当前上下文，用于获取应用级资源
        val lifecycleOwner = LocalLifecycleOwner.current //获取当前生命周期所有者，用于监听生命周期
        // A new Ref wraps the remembered value on each recomposition. The observer and onDispose
        // keep the instance from the composition where the effect last started, so those two share
        // one flag.
        val hasCollect = Ref.BooleanRef().apply { element = remember { false } } //声明一个boolean值，防止重复采集。
        val enterPageTime = Ref.LongRef().apply { element = remember { System.currentTimeMillis() } } //声明一个long值，用于记录进入页面的时间。
        val pageMap = remember { mutableMapOf<String, Any>() } //声明一个map，用于记录进入页面的数据信息。
        DisposableEffect(lifecycleOwner, eventName) {
            val lifeObserver = ScreenEventObserver(
                lifecycleOwner, eventName, enterPageTime, hasCollect, pageMap, context, onLeavePageEvent
            )
            // Adding an observer replays events up to the owner's current state, so an already
            // resumed owner delivers ON_START and ON_RESUME at once, which clears hasCollect.
            lifecycleOwner.lifecycle.addObserver(lifeObserver)
            onDispose {
                LoggerUtils.debug("SCREEN_TRACKING", "$eventName onDispose---")
                // This is skipped when ON_STOP already reported this visit. Otherwise the report
                // is sent here synchronously, unlike ON_STOP's delayed path.
                if (!hasCollect.element) {
                    hasCollect.element = true
                    // document tracking
                    if (eventName.isNotBlank()) {
                        // pageMap is remembered and reused across visits, so a deviceId or mobile
                        // value set on an earlier report stays in the map unless it is
                        // overwritten.
                        pageMap["startTime"] = enterPageTime.element
                        pageMap["endTime"] = System.currentTimeMillis()
                        pageMap["mid"] = AccountManager.getInstance().getMid()
                        // The device id is added only for this one event name.
                        if (eventName == "App_start_page") {
                            val deviceInfo = DeviceInfoUtil(context)
                            pageMap["deviceId"] = deviceInfo.getGenaralDeviceId()
                        }
                        if (AppDataManager.getEncryptedLoginPhone().isNotBlank()) {
                            pageMap["mobile"] = AppDataManager.getEncryptedLoginPhone()
                        }

                        AnalyticsTracker.trackEventWithType(
                            extras = pageMap,
                            eventName = eventName,
                            eventType = "PAGE"
                        )
                    }

                    // dwd tracking
                    val data = mutableMapOf<String, Any?>()
                    data["start_time"] = enterPageTime.element.toString()
                    data["end_time"] = System.currentTimeMillis().toString()
                    // For example, initialized true and isNavigating false give a switchback_cnt
                    // of 1. A caller that sets isNavigating to true before moving to another
                    // screen gets 0.
                    val isBackground = BaseApplication.initialized && !isNavigating
                    data["switchback_cnt"] = if (isBackground) 1 else 0
                    onLeavePageEvent(data)

                    val leaveTime = System.currentTimeMillis()
                    LoggerUtils.debug("SCREEN_TRACKING", "onDispose--- " +
                            "isBackground=${BaseApplication.initialized} " +
                            "isNavigating=$isNavigating " +
                            "Leave page: $eventName, duration: ${leaveTime - enterPageTime.element}ms")
                    // reset tracking
                    enterPageTime.element = 0L
                }
                // The observer is removed after the report, so it gets no further events from this
                // owner once the effect ends.
                lifecycleOwner.lifecycle.removeObserver(lifeObserver)
            }
        }

        // This runs on every recomposition and logs the entry stamp currently held.
        LoggerUtils.debug("SCREEN_TRACKING", "DisposableEffect Enter page: $eventName at ${enterPageTime.element}")
    }

    /**
     * Handler shared by every ScreenEventObserver. The Refs and pageMap are the ones
     * TrackScreenEvents created, so state written here is seen by its onDispose.
     */
    internal fun onLifecycleEvent(
        eventName: String,
        enterPageTime: Ref.LongRef,
        hasCollect: Ref.BooleanRef,
        pageMap: MutableMap<String, Any>,
        context: Context,
        lifecycleOwner: LifecycleOwner,
        onLeavePageEvent: (Map<String, Any?>) -> Unit,
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                LoggerUtils.debug("SCREEN_TRACKING", "$eventName ON_START---")
            }
            Lifecycle.Event.ON_RESUME -> {
                // Resuming any tracked screen clears the global flag, so a later stop counts as a
                // background switch unless it is set again.
                isNavigating = false
                // A value of 0 marks a reset after a report. A stamp kept from composition is not
                // overwritten, so the first visit counts from entry into composition.
                if (enterPageTime.element == 0L) {
                    enterPageTime.element = System.currentTimeMillis()
                }
                // Re-arms reporting for the next ON_STOP or disposal.
                hasCollect.element = false
                LoggerUtils.debug("SCREEN_TRACKING", "$eventName ON_RESUME---")
            }
            Lifecycle.Event.ON_PAUSE -> {
                LoggerUtils.debug("SCREEN_TRACKING", "$eventName ON_PAUSE---")
            }
            Lifecycle.Event.ON_STOP -> {
                LoggerUtils.debug("SCREEN_TRACKING", "$eventName ON_STOP---")
                // The flag makes ON_STOP and onDispose mutually exclusive for one visit.
                if (hasCollect.element) return
                hasCollect.element = true

                // document tracking
                if (eventName.isNotBlank()) {
                    pageMap["startTime"] = enterPageTime.element
                    pageMap["endTime"] = System.currentTimeMillis()
                    pageMap["mid"] = AccountManager.getInstance().getMid()
                    if (eventName == "App_start_page") {
                        val deviceInfo = DeviceInfoUtil(context)
                        pageMap["deviceId"] = deviceInfo.getGenaralDeviceId()
                    }
                    if (AppDataManager.getEncryptedLoginPhone().isNotBlank()) {
                        pageMap["mobile"] = AppDataManager.getEncryptedLoginPhone()
                    }
                    AnalyticsTracker.trackEventWithType(
                        extras = pageMap,
                        eventName = eventName,
                        eventType = "PAGE"
                    )
                }

                // dwd tracking
                lifecycleOwner.lifecycleScope.launch {
                    // The leave record waits 10 ms, so isNavigating and
                    // BaseApplication.initialized are read after that pause. If the owner is
                    // destroyed first, lifecycleScope cancels the coroutine and no record is sent.
                    delay(10)
                    val data = mutableMapOf<String, Any?>()
                    data["start_time"] = enterPageTime.element.toString()
                    data["end_time"] = System.currentTimeMillis().toString()
                    val isBackground = BaseApplication.initialized && !isNavigating
                    data["switchback_cnt"] = if (isBackground) 1 else 0
                    onLeavePageEvent(data)

                    // After the record is sent, enterPageTime becomes 0 so the next ON_RESUME
                    // starts a fresh visit.
                    val leaveTime = System.currentTimeMillis()
                    LoggerUtils.debug("SCREEN_TRACKING", "isBackground=${BaseApplication.initialized} " +
                            "isNavigating=$isNavigating " +
                            "Leave page: $eventName, duration: ${leaveTime - enterPageTime.element}ms")
                    // reset tracking
                    enterPageTime.element = 0L
                }
            }
            else -> {}
        }
    }
}

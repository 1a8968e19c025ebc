/*
 * Turns caller-supplied parameter maps into named analytics events and hands them to EventTracker,
 * either queued through trackEvent on the "real_time" channel or, for the UploadNow variants, sent
 * straight to EventTracker.dispatcher. The public track methods set an eventType tag ("status",
 * "pageview", "button" or "textbox") and pass the map to one of those two paths. Both paths
 * normalize the keys first and ignore blank event names. They then merge the detail string through
 * AnalyticsTracker.buildEventParams, and build an event only while PointTracker.enableTrack is on
 * and EventTracker has a non-blank sdkVersion and logTag. Every variant except the textbox one
 * writes into the caller's own map.
 */
package com.ng.loan.dompet.commonui.trace

import android.util.Log
import app.analytics.AnalyticsTracker
import app.analytics.EventMapper
import app.model2.EventTracker
import app.model2.TrackCounter
import app.network2.PointTracker
import app.tracking.TrackEventIdInterceptor
import app.tracking.LogInterceptor
import app.tracking.SingleEventSender
import app.tracking.TrackEventPersister
import app.tracking.TrackEventUploader
import com.ng.loan.dompet.config.AppDataManager

object TrackEventHelper {

    /**
     * Rewrites the map in place. startTime and endTime move to start_time and end_time, and biz_id
     * is filled from AppDataManager.getLastBizId() only when the key is absent, so a biz_id the
     * caller already put in is kept. For example, {startTime=5} becomes {start_time=5,
     * biz_id=<last biz id>}.
     */
    private fun normalizeParams(params: MutableMap<String, Any?>) {
        if (params.containsKey("startTime")) {
            params["start_time"] = params["startTime"]!!
            params.remove("startTime")
        }
        if (params.containsKey("endTime")) {
            params["end_time"] = params["endTime"]!!
            params.remove("endTime")
        }
        if (!params.containsKey("biz_id")) {
            params["biz_id"] = AppDataManager.getLastBizId()
        }
    }

    /**
     * This is the queued path: the built event goes to EventTracker.trackEvent, and no
     * interceptors are registered and no counter is touched here.
     */
    private fun trackCustomizeEvent(eventName: String, params: MutableMap<String, Any?>, detail: String) {
        normalizeParams(params)
        // normalizeParams has already run, so even a blank event name leaves the caller's map
        // rewritten while no event is sent.
        if (eventName.isNotBlank()){
            if (EventTracker.debugMode) Log.i("EH0", "[trackCustomizeEvent] eventName = $eventName, eventParams = $params")
            val eventParams: Map<String, Any?> = AnalyticsTracker.buildEventParams(detail, params)
            // All three switches must be set; if any is off, the parameters are built but dropped
            // without an event.
            if (PointTracker.enableTrack){
                if (!EventTracker.sdkVersion.isNullOrBlank()
                    && !EventTracker.logTag.isNullOrBlank()
                ) {
                    val event = EventMapper.buildEvent(eventName, eventParams)
                    EventTracker.trackEvent("real_time", event)
                }
            }
        }
    }

    /**
     * 上报状态并立即上传到服务器
     */
    fun trackStatusUploadNow(params: MutableMap<String, Any?>? = null, eventName: String, detail: String){
        val p: MutableMap<String, Any?>
        p = params ?: mutableMapOf()
        // This writes into the caller's map and replaces any eventType it already held; a null map
        // is swapped for a new empty one.
        p["eventType"] = "status"
        trackCustomizeEventUploadNow(p, eventName, detail)
    }

    /**
     * 上报页面并立即上传到服务器
     */
    fun trackPageViewUploadNow(eventName: String, params: MutableMap<String, Any?>?){
        val p: MutableMap<String, Any?>
        p = params ?: mutableMapOf()
        p["eventType"] = "pageview"
        // Page views sent at once never carry a detail string; an empty string is passed to
        // buildEventParams.
        trackCustomizeEventUploadNow(p, eventName, "")
    }

    fun trackPageView(params: MutableMap<String, Any?>?, eventName: String, detail: String){
        val p: MutableMap<String, Any?>
        p = params ?: mutableMapOf()
        p["eventType"] = "pageview"
        trackCustomizeEvent(eventName, p, detail)
    }

    fun trackButtonUploadNow(params: MutableMap<String, Any?>? = null, eventName: String, detail: String){
        val p: MutableMap<String, Any?>
        p = params ?: mutableMapOf()
        p["eventType"] = "button"
        trackCustomizeEventUploadNow(p, eventName, detail)
    }

    fun trackButton(params: MutableMap<String, Any?>?, eventName: String, detail: String) {
        val p: MutableMap<String, Any?>
        p = params ?: mutableMapOf()
        p["eventType"] = "button"
        trackCustomizeEvent(eventName, p, detail)
    }

    fun trackTextboxUploadNow(eventName: String, detail: String, params: Map<String, Any?>){
        // The map is copied into a LinkedHashMap because the parameter is read-only, so the
        // caller's map stays untouched and insertion order is kept.
        val p = LinkedHashMap(params)
        p["eventType"] = "textbox"
        trackCustomizeEventUploadNow(p, eventName, detail)
    }

    /**
     * 上报自定义事件
     */
    fun trackCustomizeEventUploadNow(params: MutableMap<String, Any?>, eventName: String, detail: String){
        normalizeParams(params)
        if (eventName.isNotBlank()){
            if(EventTracker.debugMode) Log.i("EH0", "[trackCustomizeEventUploadNow] eventName = $eventName, eventParams = $params")
            val eventParams: Map<String, Any?> = AnalyticsTracker.buildEventParams(detail, params)
            if (PointTracker.enableTrack){
                if (!EventTracker.sdkVersion.isNullOrBlank()
                    && !EventTracker.logTag.isNullOrBlank()
                ) {
                    val event = EventMapper.buildEvent(eventName, eventParams)
                    // 首次上报时注册拦截器
                    if (EventTracker.realInterceptors.isEmpty()) {
                        EventTracker.addRealInterceptor(LogInterceptor())
                        EventTracker.addRealInterceptor(TrackEventIdInterceptor())
                        EventTracker.addRealInterceptor(TrackEventPersister())
                        EventTracker.addRealInterceptor(SingleEventSender())
                        EventTracker.addRealInterceptor(TrackEventUploader())
                    }
                    // The counter goes up only for events that pass every check above and reach
                    // the dispatcher.
                    TrackCounter.incrementTotalCount()
                    EventTracker.dispatcher.dispatch(event, "real_time")
                }
            }
        }
    }

    /**
     * 上报状态事件
     */
    fun trackStatus(params: MutableMap<String, Any?>?, eventName: String, detail: String){
        val p: MutableMap<String, Any?>
        p = params ?: mutableMapOf()
        p["eventType"] = "status"
        trackCustomizeEvent(eventName, p, detail)
    }

}

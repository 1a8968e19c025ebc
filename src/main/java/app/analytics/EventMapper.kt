/*
 * Turns an event name plus params into a TrackingEvent, copying known keys into its typed fields
 * and all other keys into eventValue.
 */
package app.analytics

import app.model2.EventTracker
import app.model2.TrackingEvent

object EventMapper {
fun buildEvent(eventName: String, extras: Map<String, Any?>): TrackingEvent {
    val event = TrackingEvent(eventName = eventName)
    event.eventValue = mutableMapOf()
    for ((key, value) in EventTracker.getCommonParams()) {
        applyField(key, value, event)
    }
    // Extras are applied after the common params, so an extra with the same key overwrites that
    // field or entry.
    for ((key, value) in extras) {
        applyField(key, value, event)
    }
    return event
}

private fun applyField(key: String, value: Any?, event: TrackingEvent) {
    // Typed keys are cast, so a non-String value, or an eventTime that isn't a Long, throws
    // ClassCastException; eventDetail uses toString, which turns null into "null".
    when (key) {
        "sdkVersion" -> event.sdkVersion = value as String
        "terminal" -> event.terminal = value as String
        "appName" -> event.appName = value as String
        "eventBelong" -> event.eventBelong = value as String
        "eventDetail" -> event.eventDetail = value.toString()
        "eventPage" -> event.eventPage = value as String
        "eventTime" -> event.eventTime = value as Long
        "eventType" -> event.eventType = value as String
        "appId" -> event.appId = value as String
        "eventSource" -> event.eventSource = value as String
        "packageName" -> event.packageName = value as String
        "appVersion" -> event.appVersion = value as String
        else -> event.eventValue?.put(key, value)
    }
}
}

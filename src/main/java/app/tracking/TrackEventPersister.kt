/*
 * Stores each TrackEvent not tagged "network_connection" or "retry" in LogCache.logStore, keyed by
 * its id plus "@" and the data's class name, then passes the event on unchanged.
 */
package app.tracking

import android.os.Parcelable
import app.model2.TrackingEvent
import app.model2.InterceptorChain
import app.model2.Interceptor2
import app.model2.TrackEvent
import app.storage.LogCache

internal class TrackEventPersister : Interceptor2<TrackEvent<TrackingEvent>>() {
    override fun intercept(tag: String, message: TrackEvent<TrackingEvent>, chain: InterceptorChain) {
        if (tag != "network_connection" && tag != "retry") {
            val key = message.id
            val value = message.data as Parcelable
            // Suffix the key with the value's class name
            val suffix = "@" + value.javaClass.name
            val fullKey = if (!key.endsWith(suffix, false)) key + suffix else key
            LogCache.logStore.encode(fullKey, value)
        }
        chain.proceed(message, tag)
    }
}

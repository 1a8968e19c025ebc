package app.tracking

import android.os.Parcelable
import app.model2.EventRecord
import app.model2.InterceptorChain
import app.model2.Interceptor2
import app.model2.TrackEvent
import app.storage.LogCache

internal class TrackEventPersister : Interceptor2<TrackEvent<EventRecord>>() {
    override fun intercept(tag: String, message: TrackEvent<EventRecord>, chain: InterceptorChain) {
        // Connection and retry messages skip storage but, like all others, still go on down the
        // chain.
        if (tag != "network_connection" && tag != "retry") {
            val key = message.id
            val value = message.data as Parcelable
            // Suffix the key with the value's class name
            val suffix = "@" + value.javaClass.name
            // Appends the class suffix only once, so an id already ending in it isn't doubled.
            val fullKey = if (!key.endsWith(suffix, false)) key + suffix else key
            LogCache.store.delegate.putParcelable(value, fullKey)
        }
        chain.proceed(message, tag)
    }
}

package app.tracking

import app.model2.Interceptor2
import app.model2.InterceptorChain
import app.model2.TrackEvent
import app.model2.TrackEventBatch
import app.model2.TrackingEvent
import app.storage.LogCache

/**
 * Wraps a single event into a batch of one and passes it on.
 */
class SingleEventSender : Interceptor2<TrackEvent<TrackingEvent>>() {

    override fun intercept(
        tag: String,
        message: TrackEvent<TrackingEvent>,
        chain: InterceptorChain
    ) {
        // There is no buffering here. Each event goes on at once as a one-element batch, with its
        // key at the matching index.
        val baseKey = listOf(
            LogCache.keyWithClassTag(message.id)
        )
        val list = listOf(message.data)
        chain.proceed(TrackEventBatch(baseKey, list), tag)
    }
}

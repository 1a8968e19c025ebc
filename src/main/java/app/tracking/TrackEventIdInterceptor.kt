/*
 * Wraps each incoming message in a TrackEvent and passes it on; ordinary tags get a fresh random
 * UUID as the id, while the "network_connection" and "retry" tags get an empty id.
 */
package app.tracking

import app.model2.InterceptorChain
import app.model2.Interceptor2
import app.model2.TrackEvent
import java.util.UUID

internal class TrackEventIdInterceptor : Interceptor2<Any>() {
    override fun intercept(tag: String, message: Any, chain: InterceptorChain) {
        when (tag) {
            "network_connection", "retry" -> {
                chain.proceed(TrackEvent("", message), tag)
            }

            else -> {
                chain.proceed(
                    TrackEvent(UUID.randomUUID().toString(), message), tag
                )
            }
        }
    }
}

/*
 * Hands every message to a single coroutine through a bounded channel, so the rest of the chain
 * runs for one message at a time on that consumer. Messages whose tag is not a connection or retry
 * trigger are counted first.
 */
package app.tracking

import app.model2.EventTracker
import app.model2.Interceptor2
import app.model2.InterceptorChain
import app.model2.TrackCounter
import app.model2.dispatcher
import app.network2.NetRequests

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/**
 * Sends messages one by one through a buffered channel.
 */
class ChannelBatchSender : Interceptor2<Any>() {

    private data class Event(
        val tag: String,
        val message: Any,
        val chain: InterceptorChain
    )

    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * With maxBatchSize slots filled, send suspends the launching coroutine until the consumer
     * takes an item.
     */
    private val channel = Channel<Event>(EventTracker.maxBatchSize)

    init {
        scope.launch(dispatcher) {
            channel.consumeEach { event ->
                try {
                    // A failure is printed and the loop moves on, so one bad message does not stop
                    // later ones.
                    event.chain.proceed(event.message, event.tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun intercept(tag: String, message: Any, chain: InterceptorChain) {
        // Connection and retry triggers are not counted.
        if (tag != "network_connection" && tag != "retry") {
            TrackCounter.incrementTotalCount()
        }

        // This local value shadows the imported dispatcher, so sends run on
        // NetRequests.dispatcher.
        val dispatcher = NetRequests.dispatcher
        scope.launch(dispatcher) {
            channel.send(Event(tag, message, chain))
        }
    }
}

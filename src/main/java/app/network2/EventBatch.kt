/*
 * Holds a list of tracking events together as one batch.
 */
package app.network2

import androidx.annotation.Keep
import app.model2.TrackingEvent

@Keep
data class EventBatch(
    val events: List<TrackingEvent>
)

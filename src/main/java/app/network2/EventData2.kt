/*
 * Mutable event record: the id and name default to empty strings, and the other four fields
 * default to null.
 */
package app.network2

import androidx.annotation.Keep

@Keep
data class EventData2(
    var eventId: String = "",    // 事件id
    var eventName: String = "",  // 事件名称
    var eventBelong: String? = null,
    var eventKeys: String? = null,
    var eventPage: String? = null,
    var eventType: String? = null,
)

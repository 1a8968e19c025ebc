/*
 * Holds one tracking event as a mutable record that Android can parcel, so it can travel between
 * components in an Intent or Bundle.
 */
package app.model2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * eventTime is stamped at construction, not when sent. eventValue entries go through
 * Parcel.writeValue, so an unsupported value type fails at parcelling time.
 */
@Parcelize
data class TrackingEvent(
    var eventName: String,
    var eventDetail: String? = null,
    var appName: String? = null,
    var appVersion: String? = null,
    var packageName: String? = null,
    var terminal: String = "Android",
    var sdkVersion: String? = null,
    var appId: String? = null,
    var fpid: String? = null,
    var eventTime: Long = System.currentTimeMillis(),
    var eventType: String? = null,
    var eventPage: String? = null,
    var eventBelong: String? = null,
    var eventSource: String? = null,
    var eventValue: @RawValue MutableMap<String, Any?>? = null
) : Parcelable

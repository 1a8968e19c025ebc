// Stand-in for Firebase Cloud Messaging's RemoteMessage: reads a push's fields from its Bundle
// under the keys the push service uses ("google.*" metadata, "gcm.notification.*", the rest data).
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {
    val from: String? get() = bundle.getString("from")
    val to: String? get() = bundle.getString("google.to")
    val messageId: String? get() = bundle.getString("google.message_id")
    val sentTime: Long get() = bundle.getString("google.sent_time")?.toLongOrNull() ?: 0L

    val data: Map<String, String>
        get() = bundle.keySet().filter { !it.startsWith("google.") && !it.startsWith("gcm.") && it != "from" && it != "collapse_key" }
            .mapNotNull { k -> bundle.getString(k)?.let { k to it } }.toMap()

    val notification: Notification?
        get() = if (bundle.keySet().any { it.startsWith("gcm.notification.") }) Notification(bundle) else null

    class Notification(private val bundle: Bundle) {
        val title: String? get() = bundle.getString("gcm.notification.title")
        val body: String? get() = bundle.getString("gcm.notification.body")
    }

    override fun toString() = "RemoteMessage(from=$from, id=$messageId, data=$data)"
}

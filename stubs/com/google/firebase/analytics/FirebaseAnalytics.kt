// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, an analytics service
// that is not rebuilt): records the calls the app makes; nothing is sent.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAnalytics private constructor() {
    /** Every logEvent call, in order. */
    val loggedEvents: MutableList<Pair<String, Bundle>> = mutableListOf()
    val userProperties: MutableMap<String, String?> = mutableMapOf()
    var userId: String? = null
        private set
    private val instanceId = UUID.randomUUID().toString()

    fun logEvent(name: String, params: Bundle?) {
        synchronized(loggedEvents) { loggedEvents += name to Bundle(params ?: Bundle()) }
    }

    fun setUserId(id: String?) { userId = id }

    fun setUserProperty(name: String, value: String?) { userProperties[name] = value }

    val appInstanceId: Task<String> get() = Tasks.forResult(instanceId)

    companion object {
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): FirebaseAnalytics = instance ?: FirebaseAnalytics().also { instance = it }
    }
}

// Stand-in for the Facebook SDK's AppEventsLogger (an ad/analytics service that is not rebuilt):
// records the events the app logs; nothing is sent.
package com.facebook.appevents

import android.content.Context
import android.os.Bundle

class AppEventsLogger private constructor() {
    fun logEvent(eventName: String, parameters: Bundle?) {
        synchronized(loggedEvents) { loggedEvents += eventName to Bundle(parameters ?: Bundle()) }
    }

    companion object {
        /** Every event logged through any logger, in order. */
        @JvmStatic
        val loggedEvents: MutableList<Pair<String, Bundle>> = mutableListOf()

        @JvmStatic
        fun newLogger(context: Context): AppEventsLogger = AppEventsLogger()
    }
}

// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, a crash-report
// service that is not rebuilt): recorded exceptions are logged, nothing is sent.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    fun recordException(e: Throwable) {
        Log.w("FirebaseCrashlytics", "recorded", e)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}

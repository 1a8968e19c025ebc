// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.android:facebook-core reaches the
// network when it starts): only keeps whether the app initialised it.
package com.facebook

import android.content.Context

object FacebookSdk {
    private var initialized = false

    @JvmStatic
    fun sdkInitialize(context: Context) { initialized = true }

    @JvmStatic
    fun isInitialized(): Boolean = initialized
}

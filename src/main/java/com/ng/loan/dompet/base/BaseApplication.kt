package com.ng.loan.dompet.base

import android.app.Application

open class BaseApplication : Application() {
    companion object {
        @JvmField
        var instance: BaseApplication? = null
        var initialized: Boolean = false
    }

    override fun onCreate() {
        super.onCreate()
        // Stays null until the framework calls onCreate on this application.
        instance = this
        app.analytics.AnalyticsTracker.init(this)
    }
}

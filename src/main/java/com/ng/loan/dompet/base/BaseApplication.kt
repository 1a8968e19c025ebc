/*
 * Application subclass that, at process start, records itself in the static instance, fills the
 * shared Constants, builds the API client, and then initializes the service provider and
 * analytics. setUpNetwork assigns the URL fields in Constants and ApiClient.httpProxy. Code that
 * reads either must therefore run after onCreate has reached it.
 */
package com.ng.loan.dompet.base

import android.app.Application
import app.login.LoginErrorInterceptor
import app.network.ApiClient
import app.network.HttpClientFactory
import com.ng.loan.build.InitializeOkHttpLoginDispatcher
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.Constants
import com.ng.loan.dompet.network.CheckSignInterceptor
import com.ng.loan.dompet.network.CommonInterceptor
import com.ng.loan.dompet.network.OkHttpConfigImpl
import com.ng.loan.dompet.network.ReportInterceptor

open class BaseApplication : Application() {
    companion object {
        @JvmField
        var instance: BaseApplication? = null
        var initialized: Boolean = false

        /** The API base URL when the setting app.baseUrl is not given. */
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8480/api/"
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before setUpNetwork, so code reached from the network setup or the later
        // initializers can already read instance.
        instance = this
        setUpNetwork()
        ng.service.lib.ServiceProvider.initialize(this)
        app.analytics.AnalyticsTracker.init(this)
    }

    /** The app's constants, then the business API client with its interceptors. */
    private fun setUpNetwork() {
        // The system property takes precedence over the fallback. baseUrl is assigned first
        // because the page URLs below are built by plain concatenation: a base ending in "api/"
        // gives a terms URL ending in "api/page/terms".
        Constants.baseUrl = System.getProperty("app.baseUrl") ?: DEFAULT_BASE_URL
        Constants.appId = packageName
        Constants.appName = getString(R.string.app_name)
        // A null versionName from the package info is reported as "1.0.0".
        Constants.versionName = packageManager.getPackageInfo(packageName, 0).versionName ?: "1.0.0"
        Constants.channelCode = packageName
        Constants.languageCode = "en"
        Constants.deviceType = "ANDROID"
        Constants.termsUrl = Constants.baseUrl + "page/terms"
        Constants.privacyPolicyUrl = Constants.baseUrl + "page/privacy"
        Constants.faqUrl = Constants.baseUrl + "page/faq"
        val config = OkHttpConfigImpl()
        // The four interceptors are handed to the config in this order, with ReportInterceptor
        // first and CheckSignInterceptor last.
        config.interceptors = arrayListOf(
            ReportInterceptor(),
            CommonInterceptor(),
            LoginErrorInterceptor(InitializeOkHttpLoginDispatcher(this)),
            CheckSignInterceptor(),
        )
        ApiClient.httpProxy = HttpClientFactory(config)
        // Set only after httpProxy has been assigned on the line above.
        ApiClient.initialized = true
    }
}

/*
 * Sends app analytics events to AppsFlyer, Firebase and Facebook, and keeps the customer id those
 * events carry. init must run first, because it fills EventTracker's common params and the SDK
 * handles in TrackerState, FirebaseLogger and FacebookLogger that later calls read. Each tracked
 * event gets a fresh mversion/triggerTime map with the caller's params merged over it, and
 * traceEventSelf then sends that map to the channels. setCustomerId pushes the id to AppsFlyer and
 * Firebase and stores it both for per-event params and in the persistent common params.
 */
package app.analytics

import android.app.Application
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import app.model2.Belong
import app.model2.EventTracker
import app.model2.Source
import app.network2.PointTracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.ng.loan.a.base.ActivityLifeCallback
import com.ng.loan.dompet.commonui.Constants
import com.ng.loan.dompet.utils.PlayInstallReferrerUtils
import com.tencent.mmkv.MMKV
import network.diagnostic.NetworkDiagnostic
import java.util.Locale

object AnalyticsTracker {
    private var customerId: String = ""
    private var initialized = false

    /**
     * Called once from the Application: opens the MMKV stores, sets the tracking hosts (system
     * properties app.trackUrl and app.fpidUrl, else the API base Constants.baseUrl), the common
     * params of tracked events, the analytics SDK handles, the network watchers (retry on
     * reconnect, the network state error reports carry) and the foreground/background watcher
     * (ActivityLifeCallback), then fetches the tracking config and asks Play for the install
     * referrer (the channel that requests carry).
     */
    fun init(application: Application) {
        // Later calls return at once; the flag is set before any setup step, so a throw further
        // down still leaves init marked done and it is not retried.
        if (initialized) return
        initialized = true
        MMKV.initialize(application)
        val info = application.packageManager.getPackageInfo(application.packageName, 0)
        EventTracker.application = application
        EventTracker.logTag = System.getProperty("app.trackUrl") ?: Constants.baseUrl
        EventTracker.fpidBaseUrl = System.getProperty("app.fpidUrl") ?: EventTracker.logTag
        // Must come before the common params block, whose sdkVersion!! reads this value.
        EventTracker.sdkVersion = "0.1.1.0"
        EventTracker.getCommonParams().apply {
            // appId falls back to the package name when Constants.appId is null, and appVersion
            // falls back to an empty string when versionName is null.
            put("appId", Constants.appId ?: application.packageName)
            put("appName", application.applicationInfo.loadLabel(application.packageManager).toString())
            put("appVersion", info.versionName ?: "")
            put("packageName", application.packageName)
            put("sdkVersion", EventTracker.sdkVersion!!)
        }
        application.registerActivityLifecycleCallbacks(ActivityLifeCallback())
        TrackerState.application = application
        FirebaseLogger.application = application
        FirebaseLogger.analytics = FirebaseAnalytics.getInstance(application)
        FacebookSdk.sdkInitialize(application)
        FacebookLogger.application = application
        application.getSystemService(ConnectivityManager::class.java)?.apply {
            registerDefaultNetworkCallback(EventTracker.networkCallbackImpl)
            registerDefaultNetworkCallback(NetworkDiagnostic.networkCallbackImpl)
        }
        // The tracking config is fetched only when a tracking host was resolved; a blank host
        // skips it.
        if (!EventTracker.logTag.isNullOrBlank()) PointTracker.fetchConfigAndReport()
        PlayInstallReferrerUtils.getConnect()
    }

    /**
     * Builds a fresh map for each event, unlike the persistent EventTracker.getCommonParams map:
     * it holds mversion only when a customer id is set, plus triggerTime in epoch milliseconds.
     */
    private fun commonParams(): MutableMap<String, Any?> {
        val merged = mutableMapOf<String, Any?>()
        if (customerId.isNotBlank()) {
            merged["mversion"] = customerId
        }
        merged["triggerTime"] = System.currentTimeMillis()
        return merged
    }

    /**
     * Returns a copy of extras with the fixed keys forced on top, so extras {eventPage=home} yield
     * eventPage=pv, eventBelong=risk and eventSource=business. eventDetail is written only when
     * non-blank, so a blank detail keeps whatever extras held under that key. It only builds the
     * map and sends nothing.
     */
    fun buildEventParams(eventDetail: String, extras: Map<String, Any?>): MutableMap<String, Any?> {
        return extras.toMutableMap().apply {
            if (eventDetail.isNotBlank()) {
                this["eventDetail"] = eventDetail
            }
            this["eventBelong"] = Belong.RISK.name.lowercase(Locale.ROOT)
            this["eventPage"] = "pv"
            this["eventSource"] = Source.BUSINESS.name.lowercase(Locale.ROOT)
            this["eventTime"] = System.currentTimeMillis()
        }
    }

    /**
     * The event carries only mversion (if set) and triggerTime.
     */
    fun trackEvent(eventName: String) {
        if (EventTracker.debugMode) {
            Log.i("EH0", "[event]-trackEvent-1 eventName = $eventName")
        }
        trackEventWithParams(eventName, null)
    }

    /**
     * eventType is written before extras, so an eventType key in extras wins; a null eventType is
     * still stored as a null value.
     */
    fun trackEventWithType(extras: Map<String, Any?>?, eventName: String, eventType: String?) {
        val params: MutableMap<String, Any?> = HashMap()
        params["eventType"] = eventType
        if (extras != null && extras.isNotEmpty()) {
            params.putAll(extras)
        }
        trackEventWithParams(eventName, params)
    }

    /**
     * A null id is ignored and the previous one is kept. A blank id is still stored and pushed to
     * the SDKs, but commonParams then leaves mversion out.
     */
    fun setCustomerId(customerId: String?) {
        if (EventTracker.debugMode) {
            Log.i("EH0", "[event]-setCustomerId $customerId")
        }
        if (customerId == null) {
            return
        }
        this.customerId = customerId

        TrackerState.appsFlyer ?: run {
            val afInstance = AppsFlyerLib.getInstance();
            TrackerState.appsFlyer = afInstance
        }
        TrackerState.appsFlyer?.setCustomerUserId(customerId)
        FirebaseLogger.analytics ?.setUserId(customerId)

        // Argument order is value, then key; this stores the id under mversion in the persistent
        // common params.
        setCommonParam(customerId, "mversion")
    }

    @JvmStatic
    fun trackEventWithParams(eventName: String, extraParams: Map<String, Any?>?) {
        // extraParams go in after the common params, so a caller's mversion or triggerTime
        // overrides them; null or empty extras add nothing.
        traceEventSelf(eventName, commonParams().apply {
            extraParams?.takeIf { it.isNotEmpty() }?.let { putAll(it) }
        })
    }

    /**
     * An empty name returns before any SDK is touched. ChannelFlags is built with its defaults, so
     * both the Firebase and Facebook checks pass.
     */
    private fun traceEventSelf(eventName: String, eventValue: Map<String, Any?>) {
        val flags = ChannelFlags()
        if (eventName.isEmpty()) return
        if (EventTracker.debugMode) {
            Log.i("EH0", "[event]-traceEventSelf eventName = $eventName, eventParams = $eventValue")
        }

        // apps flyer log event

        TrackerState.appsFlyer ?: run {
            val afInstance = AppsFlyerLib.getInstance();
            TrackerState.appsFlyer = afInstance
        }
        if (TrackerState.debugEnabled) {
            Log.i("BT33P", "trackEvent eventName = $eventName  eventValue = $eventValue")
        }
        if (TrackerState.application == null && TrackerState.debugEnabled) {
            Log.e("BT33P", "trackEvent mContext = null,please init first")
        } else {
            val map = HashMap<String, Any?>()
            map.putAll(eventValue)
            TrackerState.appsFlyer?.logEvent(TrackerState.application, eventName, map)
        }

        // firebase log event params

        val bundle = Bundle()
        // Firebase and Facebook get every value as a string: triggerTime 1700000000000 becomes
        // "1700000000000", and a null value becomes "null".
        for ((key, value) in eventValue) {
            bundle.putString(key, value.toString())
        }

        if (flags.isSendFireBase) {
            FirebaseLogger.analytics ?.logEvent(eventName, bundle)
        }

        // facebook log event params

        if (flags.isSendFaceBook) {
            // The Facebook logger is created on the first event after the application is set and
            // the SDK is initialized, then reused; until then no Facebook event is logged.
            if (FacebookLogger.application != null && FacebookSdk.isInitialized()) {
                if (FacebookLogger.appEventsLogger == null) {
                    FacebookLogger.appEventsLogger = AppEventsLogger.newLogger(FacebookLogger.application!!)
                }
                FacebookLogger.appEventsLogger?.logEvent(eventName, bundle)
            }
        }

    }

    /**
     * Writes into the persistent map that EventMapper.buildEvent reads, replacing any earlier
     * value under the same key.
     */
    fun setCommonParam(value: Any, key: String) {
        if (EventTracker.debugMode) {
            Log.i("EH0", "[event]-setCommonParams key = $key, value = $value")
        }
        EventTracker.getCommonParams()[key] = value

    }
}

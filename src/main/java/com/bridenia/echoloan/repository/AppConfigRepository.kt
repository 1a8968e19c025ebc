/*
 * Wraps the remote configuration service: each suspend method builds a string map of request
 * parameters, awaits the first emission of the service call and passes it to unwrap from the base
 * repository. Results that other code reads later go both to in-memory singletons
 * (AppConfigManager, AppSecretManager, AccountManager) and to preferences, so the two copies match
 * after a success. fetchConfig drives getShunt: a freshly fetched config that is not a
 * super-product config is cached, and then its A/B test fields are sent to ask for the shunt list.
 * Push token handling runs in two steps: onPushTokenComplete decides whether the token is new, and
 * uploadFirebaseToken sends it on the optional scope and records it only after the request
 * returns. reportDeviceChannel gathers a device snapshot and a click id from the stored channel
 * string into one request.
 */
package com.bridenia.echoloan.repository

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.network.ApiClient
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ng.loan.dompet.commonui.Constants
import com.ng.loan.dompet.commonui.SwitchDispatcher
import com.ng.loan.dompet.commonui.extension.isNotNullOrEmpty
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppConfigManager
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.config.AppSecretManager
import com.ng.loan.dompet.model.ABTestRequest
import com.ng.loan.dompet.model.Config
import com.ng.loan.dompet.model.SecretModel
import com.ng.loan.dompet.model.UpgradeInfo
import com.ng.loan.dompet.preference.ConfigDataPreferenceUtil
import com.ng.loan.dompet.preference.LoginDataPreferenceUtil
import com.ng.loan.dompet.sdk.channel.fetchBlackBox
import com.ng.loan.dompet.services.AppConfigService
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.SharePreUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.awaitFirst
import ng.service.lib.device.DeviceInfoUtil
import ng.service.lib.device.NetWorkUtils
import ng.service.lib.device.Root
import org.json.JSONException
import org.json.JSONObject
import java.util.TimeZone

/**
 * The scope may be null. In that case uploadFirebaseToken launches nothing and the token is
 * neither sent nor recorded, while the suspend methods are unaffected.
 */
class AppConfigRepository(
    val application: Application,
    private val scope: CoroutineScope?
) :BaseRepository(){

    /**
     * The service proxy is created on first use and then reused for the life of this repository
     * instance.
     */
    val api by lazy {
        ApiClient.createService(AppConfigService::class.java)
    }

    /**
     * Sends a log entry with fixed status "0" and type "2". The version id is nested as a JSON
     * string in extendComment, so appVersionId "12" gives extendComment {"appVersionId":"12"}.
     */
    suspend fun skipCurrentVersion(deviceId:String?, appVersionId:String?): Any? {
        val map = linkedMapOf<String, String?>().also {
            it["status"] = "0"
            it["type"] = "2"
            it["deviceId"] = deviceId
        }
        val jsonObject = JsonObject()
        jsonObject.addProperty("appVersionId", appVersionId)
        map["extendComment"] = jsonObject.toString()
        // The log line is written before the request is sent, so it appears whatever the request's
        // outcome.
        LoggerUtils.info("AppConfig", "skipCurrentVersion - onSuccess")
        return unwrap(api.saveLog(map).awaitFirst())
    }

    /**
     * Reports the advertiser id together with the cached utmContent. The version fields are added
     * only when the account has a mid.
     */
    suspend fun reportAdvertiserId(advertiserId:String?, type:String?): Any? {
        val map = linkedMapOf<String, String?>().apply {
            this["advertiserId"] = advertiserId
            this["type"] = type
        }
        // When the in-memory value is empty, it is filled once from the stored KEY_UTM_CONTENT
        // preference. Later calls then reuse it without reading preferences.
        if (AppDataManager.cachedPhone.isEmpty()) {
            val utmContent = LoginDataPreferenceUtil.getInstance().getString("KEY_UTM_CONTENT")
            AppDataManager.cachedPhone = utmContent
        }
        map["utmContent"] = AppDataManager.cachedPhone
        val mid = AccountManager.getInstance().getMid()
        // The three version fields are present only for a non-empty mid. A null customer id or
        // account name is sent as an empty string rather than omitted.
        if (mid.isNotEmpty()) {
            map["mversion"] = mid
            map["cuversion"] = SwitchDispatcher.getCustomerId()?:""
            map["usversion"] = SwitchDispatcher.getAccountName() ?: ""
        }
        return unwrap(api.saveDeviceId(map).awaitFirst())
    }


    /**
     * 调用shuntList接口同步AB测数据
     */
    suspend fun getShunt(config: Config) {
        // Callers that are not logged in get an early return, and any A/B test list already held
        // or stored is left untouched.
        if (!AccountManager.getInstance().isLoggedIn()) {
            return
        }
        // Each config field that is non-null and non-empty becomes one ABTestRequest pairing the
        // field's name with its value. The list keeps the fixed order of the checks below.
        val args = ArrayList<ABTestRequest>()
        if (!config.CREDIT_INCREASE.isNullOrEmpty()) {
            args.add(ABTestRequest("CREDIT_INCREASE", config.CREDIT_INCREASE))
        }
        if (isNotNullOrEmpty(config.APP_NewCustomer_AmountUp_Coupon_Random)) {
            args.add(ABTestRequest("APP_NewCustomer_AmountUp_Coupon_Random", config.APP_NewCustomer_AmountUp_Coupon_Random))
        }
        if (isNotNullOrEmpty(config.APP_NewCustomer_AmountUp_Coupon_Random_testB)) {
            args.add(
                ABTestRequest(
                    "APP_NewCustomer_AmountUp_Coupon_Random_testB",
                    config.APP_NewCustomer_AmountUp_Coupon_Random_testB
                )
            )
        }
        if (isNotNullOrEmpty(config.APP_Luck_NewCustomer_AmountUp_Coupon_Random)) {
            args.add(
                ABTestRequest(
                    "APP_Luck_NewCustomer_AmountUp_Coupon_Random",
                    config.APP_Luck_NewCustomer_AmountUp_Coupon_Random
                )
            )
        }
        if (isNotNullOrEmpty(config.REPAYMENT_CODE_PAYSTACK)) {
            args.add(ABTestRequest("REPAYMENT_CODE_PAYSTACK", config.REPAYMENT_CODE_PAYSTACK))
        }
        if (!config.APP_ORDER_AMOUNT_STYLE.isNullOrEmpty()) {
            args.add(ABTestRequest("APP_ORDER_AMOUNT_STYLE", config.APP_ORDER_AMOUNT_STYLE))
        }
        if (isNotNullOrEmpty(config.APP_ORDER_CONFIRMATION)) {
            args.add(ABTestRequest("APP_ORDER_CONFIRMATION", config.APP_ORDER_CONFIRMATION))
        }
        if (isNotNullOrEmpty(config.APP_LIVENESS_TRUST)) {
            args.add(ABTestRequest("APP_LIVENESS_TRUST", config.APP_LIVENESS_TRUST))
        }
        if (isNotNullOrEmpty(config.Vip_Benefits_Random)) {
            args.add(ABTestRequest("Vip_Benefits_Random", config.Vip_Benefits_Random))
        }
        if (isNotNullOrEmpty(config.APP_QUOTA_INCREASE)) {
            args.add(ABTestRequest("APP_QUOTA_INCREASE", config.APP_QUOTA_INCREASE))
        }
        //palmpay支付
        if (isNotNullOrEmpty(config.REPAYMENT_CODE_PALMPAY)) {
            args.add(ABTestRequest("REPAYMENT_CODE_PALMPAY", config.REPAYMENT_CODE_PALMPAY))
        }
        // If, for example, only CREDIT_INCREASE is set to "A", keyAndValueVo is a JSON array
        // holding one request for that key.
        if (args.isNotEmpty()) {
            // Any exception from the request or from unwrap is caught here. The failure branch
            // then clears both the in-memory list and the stored KEY_ABTEST, so no earlier result
            // remains after a failed sync.
            runCatching {
                val map = linkedMapOf<String, String>().apply {
                    this["keyAndValueVo"] = Gson().toJson(args)
                }
                val abTests = unwrap(api.getShuntList(map).awaitFirst())
                AccountManager.getInstance().apply {
                    // The in-memory list and its stored JSON copy are set together, so they stay
                    // in step after a successful sync.
                    this.abTestList = abTests
                    sharePreUtil.putString2("KEY_ABTEST", Gson().toJson(abTests))
                }
            }.onFailure {
                AccountManager.getInstance().apply {
                    this.abTestList = null
                    sharePreUtil.remove("KEY_ABTEST")
                }
            }
        } else {
            // When no field qualifies, the A/B test data is cleared without any network call.
            AccountManager.getInstance().clearAbTest()
        }
    }

    /**
     * fcm token上报
     */
    fun uploadFirebaseToken(token: String) {
        // Runs fire-and-forget on the IO dispatcher, and runCatching swallows every failure.
        // Because the token is recorded only after the request returns, a failed upload leaves the
        // old token in place, and the next onPushTokenComplete will see the token as new again.
        scope?.launch(Dispatchers.IO) {
            runCatching {
                val result = unwrap(api.saveFcmToken(mapOf("token" to token)).awaitFirst())
                LoggerUtils.info("FirebaseMsg", "reportFirebaseMessingToken result:$result")
                AccountManager.getInstance().apply {
                    // An empty token is still uploaded, but it is never stored as the current
                    // token.
                    if (!TextUtils.isEmpty(token)) {
                        loginToken = token
                        LoginDataPreferenceUtil.getInstance().putEncryptedString("KEY_FCM_TOKEN", token)
                    }
                }
            }
        }
    }

    /**
     * The push token fetch finished: a new non-empty token (not the one held or stored) is
     * uploaded.
     */
    fun onPushTokenComplete(task: Task<String>) {
        // Returns early when the task failed or its result is null.
        val token = (if (task.isSuccessful) task.result else null) ?: return
        val account = AccountManager.getInstance()
        // When nothing is held in memory, for example after a process restart, the stored token is
        // loaded first. This lets the comparison below see a token that was already uploaded.
        if (account.loginToken.isEmpty()) {
            account.loginToken = LoginDataPreferenceUtil.getInstance().getString("KEY_FCM_TOKEN")
        }
        // If the fetched token equals the held or stored one, no upload happens. A different
        // non-empty token is uploaded and later recorded by uploadFirebaseToken.
        if (token.isNotEmpty() && token != account.loginToken) uploadFirebaseToken(token)
    }

    /**
     * The flag is sent as "true" or as an empty string, never as "false".
     */
    suspend fun fetchConfig(superProduct:Boolean): Config? {
        val map = linkedMapOf<String, String>().also {
            it["superProduct"] =  if (superProduct) "true" else ""
        }
        val appConfig = unwrap(api.getAppConfiguration(map).awaitFirst())
        // Only a config fetched without superProduct is cached and used to sync A/B tests, and
        // that sync completes before the config is returned. A super-product config is only
        // returned to the caller. Exceptions from the fetch itself propagate to the caller.
        if (appConfig != null && !superProduct) {
            AppConfigManager.appConfig = appConfig
            ConfigDataPreferenceUtil.getInstance().putObject(appConfig, "KEY_APP_CONFIG")
            getShunt(appConfig)
        }
        return appConfig
    }

    /**
     * Sends an empty parameter map. A non-null result is cached in AppSecretManager and stored
     * under KEY_APP_SECRET, while a null result leaves the previous secret in place.
     */
    suspend fun getWsp():SecretModel? {
        val map = linkedMapOf<String, String>()
        return unwrap(api.getSecretConfig(map).awaitFirst())?.apply {
            AppSecretManager.secretModel = this
            ConfigDataPreferenceUtil.getInstance().putObject(this, "KEY_APP_SECRET")
        }
    }


    /**
     * 检查应用版本升级
     */
    suspend fun appUpgrade(): UpgradeInfo? {
        // Reports the platform, version name, version code and device id so the service can decide
        // on an upgrade.
        val map = linkedMapOf<String, String>()
        map["source"] = "ANDROID"
        val deviceInfoUtil = DeviceInfoUtil(this.application)
        val packageManager = this.application.packageManager
        var versionName = ""
        // If the package lookup throws NameNotFoundException, versionName stays an empty string
        // and the request is still sent.
        try {
            versionName = packageManager.getPackageInfo(this.application.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        map["versionName"] = versionName
        val versionCode = deviceInfoUtil.versionCode
        map["versionCode"] = versionCode.toString()
        val generalDeviceId = deviceInfoUtil.generalDeviceId
        map["deviceId"] = generalDeviceId
        return unwrap(api.getAppUpgrade(map).awaitFirst())
    }


    /**
     * 查询dino app-config上设置的abtesting开关
     */
    suspend fun getDinoAppConfig() {
        // Asks only for the deviceUploadInterceptSwitch key, and the loop stops at the first entry
        // with that key.
        val map = linkedMapOf<String, String>()
        map["configKeys"] = "deviceUploadInterceptSwitch"
        val appConfigs = unwrap(api.getDinoConfiguration(map).awaitFirst())
        if (appConfigs != null) {
            for (appConfig in appConfigs) {
                if ("deviceUploadInterceptSwitch" == appConfig.key) {
                    break
                }
            }
        }
    }


    suspend fun reportDeviceChannel() {
        val context = application
        // The first-report flag is cleared before any data is gathered or sent, so it is already
        // false even if the request later fails.
        SharePreUtil().putBoolean("isFirstReportDeviceChannel", false)
        val deviceInfoUtil = DeviceInfoUtil(context)
        val params = linkedMapOf<String, String?>()
            .apply {
                this["channelName"] = AccountManager.getChannel()
                this["extra"] = ""
                // deviceInfo is sent as a JSON string. All puts share one try block, so a
                // JSONException stops at the failing key, keeps the keys already added and still
                // serializes them.
                this["deviceInfo"] =
                    JSONObject().run {
                        try {
                            put("displayResolution", deviceInfoUtil.displayResolution)
                            put("model", Build.MODEL)
                            put("totalMemory", deviceInfoUtil.totalMemory)
                            put("totalStorage", DeviceInfoUtil.getTotalStorage())
                            put("cpuCount", DeviceInfoUtil.getCpuCount())
                            put("macAddress", DeviceInfoUtil.getMacAddress())
                            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                            var carrierName: String? = manager?.networkOperatorName
                            // A null or empty carrier name is sent as "NA". The country code on
                            // the next lines follows the same rule.
                            carrierName = if (TextUtils.isEmpty(carrierName)) "NA" else carrierName
                            put("carrierName", carrierName)
                            put("networkType", deviceInfoUtil.networkType)
                            var country: String? =
                                (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.networkCountryIso
                            country = if (TextUtils.isEmpty(country)) "NA" else country
                            put("country", country)
                            put("osVersion", Build.VERSION.RELEASE)
                            put("isSimulator", DeviceInfoUtil.isSimulator())
                            @SuppressLint("HardwareIds") val androidID =
                                Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                            put("androidId", androidID)
                            put("uuid", deviceInfoUtil.uuid)
                            put("timeZoneDisplayNameShort", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
                            put("generalDeviceId", deviceInfoUtil.generalDeviceId)
                            put("employMemory", deviceInfoUtil.employMemory)
                            put("employStorage", DeviceInfoUtil.getEmployStorage())
                            put("isCharging", deviceInfoUtil.isCharging)
                            put("systemBattery", deviceInfoUtil.systemBattery)
                            put("systemRunTime", DeviceInfoUtil.getSystemRunTime())
                            put("root", Root.isRooted())
                            // Sent as 1 or 0. If reading the setting throws, the value stays 0.
                            var mockLocation = false
                            try {
                                if (Settings.Secure.getInt(context.contentResolver, Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0) mockLocation = true
                            } catch (e: Exception) {
                            }
                            put("allowmockLocation", if (mockLocation) 1 else 0)
                            put("wifiIp", NetWorkUtils.getLocalIpAddress())
                            // SSID and BSSID each fall back to an empty string when the Wi-Fi
                            // lookup throws.
                            var ssid = ""
                            try {
                                val wifiInfo = (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo
                                ssid = wifiInfo.ssid
                            } catch (e: Exception) {
                            }
                            put("ssid", ssid)
                            var bssid = ""
                            try {
                                val wifiInfo = (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo
                                bssid = wifiInfo.bssid
                            } catch (e: Exception) {
                            }
                            put("bssid", bssid)
                            put("tags", Build.TAGS)
                            put("simOperator", deviceInfoUtil.simOperator)
                            put("dnsAddress", NetWorkUtils.getDnsInfo(context))
                            put("timeZone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
                            put("language", deviceInfoUtil.language)
                            put("basebandVersion", Build.getRadioVersion())
                            put("manufacturer", Build.MANUFACTURER)
                            put("sdkVersion", "0.1.1.0")
                            // The key keeps its spelling as it stands. The value is "1" when the
                            // ADB_ENABLED setting is above zero and "0" otherwise.
                            put(
                                "deveolperOptions",
                                if (Settings.Secure.getInt(deviceInfoUtil.context.contentResolver, Settings.Secure.ADB_ENABLED, 0) > 0) "1" else "0"
                            )
                            put("screenBrighness", deviceInfoUtil.screenBrightness)
                            put("nativeName", Build.DEVICE)
                            put("cpuType", DeviceInfoUtil.getCpuType())
                            // Stays an empty string when the hardware lookup returns empty or
                            // throws.
                            var cpuHardware = ""
                            try {
                                val temp = DeviceInfoUtil.getCpuHardware()
                                if (!TextUtils.isEmpty(temp)) {
                                    cpuHardware = temp
                                }
                            } catch (e: Exception) {
                            }
                            put("cpuHardware", cpuHardware)
                            put("netWorkType", NetWorkUtils.getNetworkInfo(context).type)
                        } catch (e: JSONException) {
                        }
                        toString()
                    }
                this["appName"] = deviceInfoUtil.appName
                this["bundleId"] = context.packageName
                // The stored channel is parsed as &-separated key=value pairs, and the value of
                // the last clickId pair wins. For example, "utm=x&clickId=abc" gives "abc",
                // "clickId=googleplay" gives Constants.organicClickId, and a missing pair leaves
                // "none".
                var channel = AccountManager.getInstance().sharePreUtil.getString("CHANNEL")
                var clickId = "none"
                if (!TextUtils.isEmpty(channel)) {
                    val channels = channel.split("&".toRegex()).toTypedArray()
                    if (channels.isNotEmpty()) {
                        for (channel1 in channels) {
                            val split = channel1.split("=".toRegex()).toTypedArray()
                            if (split.size > 1 && "clickId" == split[0]) {
                                clickId = split[1]
                                /**
                                 * 这边设置一下默认值
                                 */
                                if ("googleplay" == clickId) {
                                    clickId = Constants.organicClickId
                                }
                            }
                        }
                    }
                }
                this["clickId"] = clickId
                this["deviceId"] = deviceInfoUtil.generalDeviceId
            }
        // The unwrapped response is discarded, and exceptions from the request propagate to the
        // caller.
        unwrap(api.getAppDevice(params).awaitFirst())
    }

    suspend fun reportTDEvent(): Any? {
        fetchBlackBox()

        throw NullPointerException()
    }
}

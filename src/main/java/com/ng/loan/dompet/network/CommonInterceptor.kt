/*
 * Rewrites each outgoing request. It adds the shared headers, then for non-multipart POST bodies
 * parses the JSON into a key-sorted map. It adds identity and app fields from either the
 * super-product data or the current account, then channel and source. It signs the map and
 * encrypts it for secret URLs. Requests whose body is not rewritten still go out with the added
 * headers.
 */
package com.ng.loan.dompet.network

import com.geecloud.lib.jni.NativeCryptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import com.ng.loan.dompet.base.BaseApplication
import com.ng.loan.dompet.commonui.Constants
import com.ng.loan.dompet.commonui.SwitchDispatcher
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppSecretManager
import com.ng.loan.dompet.model.CustomerInfo
import com.ng.loan.dompet.model.SourceCommonParamReq
import com.ng.loan.dompet.model.TargetCommonParamReq
import com.ng.loan.dompet.utils.SharePreUtil
import com.ng.loan.dompet.utils.loadCustomerInfo
import com.ng.loan.dompet.utils.loadLoginInfo
import com.ng.loan.dompet.utils.loadSuperProductData
import com.ng.loan.dompet.utils.sign.SignatureUtil
import ng.service.lib.device.DeviceInfoUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okhttp3.Interceptor
import java.util.TreeMap

class CommonInterceptor : Interceptor {

    /**
     * Filled from outside and read on every request; intercept copies it so the per-URL eMode
     * change never alters the shared map.
     */
    val headers: MutableMap<String, String> by lazy { mutableMapOf() }

    /**
     * Computed once on first use and reused in both source and target parameter objects.
     */
    private val deviceImei: String by lazy { DeviceInfoUtil(BaseApplication.instance).getImei() }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val newRequestBuilder = request.newBuilder() // 已有的请求
        if (!this.headers.isEmpty()) { // default request header
            val requestHeaders = headers.toMutableMap() // this request's own copy: other threads share headers
            // eMode "A1" marks requests whose body is encrypted at the end of this method. It is
            // removed otherwise in case the shared map holds it.
            if (AppSecretManager.isSecretUrl(request.url.toString())) {
                requestHeaders["eMode"] = "A1"
            } else {
                requestHeaders.remove("eMode")
            }
            val iterator = requestHeaders.keys.iterator()
            while (iterator.hasNext()) {
                val nextKey = iterator.next()
                val nextValue = requestHeaders[nextKey] ?: ""
                // addHeader appends, so a header the original request already had is sent twice
                // rather than replaced.
                newRequestBuilder.addHeader(nextKey, nextValue)
            }
        }
        val requestUrl = request.url
        // Only POST bodies are rewritten; other methods get headers only.
        val requestBody = if (request.method == "POST") request.body else null

        val newRequest: Request? = if (requestBody != null) { // POST请求且有body时重写body
            if (requestBody is MultipartBody) {
                // Multipart uploads keep their body and get only the headers.
                null // 文件上传体不重写
            } else {
                val okioBuffer = Buffer()
                requestBody.writeTo(okioBuffer)
                val bodyJsonString = okioBuffer.readUtf8()
                // Whole numbers stay whole (Long), so they are sent and signed as written.
                val convertMap = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson<TreeMap<String, Any?>> (
                    bodyJsonString, object : TypeToken<TreeMap<String, Any?>>() {}.type
                ) ?: TreeMap()

                // 重写body(1): 合作方包参数
                val isSuperProductRequest: Boolean = convertMap.containsKey("superProduct") && convertMap["superProduct"].toString() == "true"
                // Matches the string "true" or a Boolean true, since both print as "true".
                if (isSuperProductRequest) {
                    //合作方包业务流程
                    val userInfo = loadLoginInfo()
                    val superProductData = loadSuperProductData()
                    val mId = userInfo.mid
                    // userNo, mid and custId are added only when mid is non-empty; otherwise only
                    // what the caller sent remains.
                    if (mId?.isNotEmpty() == true) {
                        val customerInfo: CustomerInfo = loadCustomerInfo()
                        convertMap["userNo"] = userInfo.userNo
                        convertMap["mid"] = mId  //sso登录使用的mid
                        convertMap["custId"] = customerInfo.custId
                    }
                    //合作方包参数
                    convertMap["version"] = superProductData.version
                    convertMap["appId"] = superProductData.clientId //对接方appId
                    convertMap["appPackage"] = superProductData.packageName //app包名
                    convertMap["appName"] = superProductData.appName //app名字
                    // Describes this app as the source; it is stored as a JSON string, not a
                    // nested object.
                    val sourceCommonParamReq = SourceCommonParamReq().apply {
                        sourceAppName = Constants.appName
                        sourcePackageName = BaseApplication.instance?.packageName //来源包名
                        sourceClientId = Constants.appId //设置来源id
                        sourceVersion = Constants.versionName //设置来源版本
                        sourceMversion = SwitchDispatcher.getAccountPhone() //设置sso登录id
                        redefinId = deviceImei //设置设备信息
                        regFrom = "999" //设置渠道号
                    }

                    // "/api" is stripped anywhere in the URL, so paths with or without it both
                    // match.
                    if (requestUrl.toString().replace("/api", "").endsWith("/deviceFingerprint/TDEvent")) {
                        val json = Gson().toJson(sourceCommonParamReq)
                        // A round trip through a map is needed to drop one field from the
                        // serialized object.
                        val paramMap = Gson().fromJson<TreeMap<String, Any?>>(json, object : TypeToken<TreeMap<String, Any?>>() {}.type)
                        // TDEvent接口去掉sourceClientId参数
                        paramMap.remove("sourceClientId")

                        convertMap["sourceCommonParamReq"] = Gson().toJson(paramMap)
                    } else {
                        convertMap["sourceCommonParamReq"] = Gson().toJson(sourceCommonParamReq)
                    }

                } else {
                    // 普通包业务流程
                    val mIdentify = SwitchDispatcher.getAccountPhone() ?: ""
                    // A regular account adds identity fields only when a phone is stored.
                    if (mIdentify.isNotEmpty()) {
                        convertMap["userNo"] = SwitchDispatcher.getAccountName()
                        convertMap["mid"] = mIdentify
                        convertMap["custId"] = SwitchDispatcher.getCustomerId()
                    }
                    convertMap["appId"] = Constants.appId
                    convertMap["version"] = Constants.versionName
                    convertMap["appPackage"] = BaseApplication.instance?.packageName
                    convertMap["appName"] = Constants.appName

                    // The need_target_data flag itself stays in the body and is signed along with
                    // it.
                    val needTargetData = convertMap.containsKey("need_target_data") && convertMap["need_target_data"].toString() == "true"
                    if (needTargetData) {
                        //合作方包业务流程
                        val userInfo = loadLoginInfo()
                        val superProductData = loadSuperProductData()
                        val customerInfo = loadCustomerInfo()
                        val targetCommonParamReq = TargetCommonParamReq().apply {
                            targetAppName = superProductData.appName //对接方app名字
                            targetAppId = superProductData.clientId //对接方id
                            targetmversion = userInfo.mid
                            targetcuversion = customerInfo.custId //customerId
                            targetPackageName = superProductData.packageName
                            targetVersion = superProductData.version
                            redefinId = deviceImei //设置设备信息
                            regFrom = "999" //设置渠道号
                        }
                        // Stored as an object, unlike sourceCommonParamReq, so it serializes as
                        // nested JSON.
                        convertMap["targetCommonParamReq"] = targetCommonParamReq //对接方参数
                    }
                }

                // Both fields always overwrite any caller-supplied values.
                convertMap["source"] = "ANDROID"
                convertMap["channel"] = AccountManager.getChannel()

                // A caller-supplied mversion, cuversion or usversion drops the matching mid,
                // custId or userNo added above. E.g. {"mversion":"x"} with a stored phone is sent
                // without mid.
                if (convertMap.containsKey("mversion")) {
                    convertMap.remove("mid")
                }
                if (convertMap.containsKey("cuversion")) {
                    convertMap.remove("custId")
                }
                if (convertMap.containsKey("usversion")) {
                    convertMap.remove("userNo")
                }

                // 重写sign(3): 生成签名
                val customSign: String = if (convertMap.containsKey("superProduct") && convertMap["superProduct"].toString() == "true") {
                    SharePreUtil("superProductKeyData").getString("loan_super_product_login_static_key") ?: ""
                } else {
                    SwitchDispatcher.getAccountToken() ?: ""
                }
                // Signing runs after every field is set; "sign" joins the map only afterwards, and
                // the key choice mirrors CheckSignInterceptor's.
                convertMap["sign"] = SignatureUtil.createClientSignV4(convertMap, customSign)

                // 重写body(4): 加密接口的参数用NativeCryptor加密
                val requestBodyNew = if (AppSecretManager.isSecretUrl(request.url.toString())) {
                    // Secret URLs send the encrypted JSON text under a JSON media type, which
                    // CheckSignInterceptor decrypts when it reads the request body.
                    val keyData = Gson().toJson(convertMap)
                    RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),
                        NativeCryptor.encryptCommon(keyData))
                } else {
                    RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),
                        Gson().toJson(convertMap))
                }
                // 重写常规的body
                newRequestBuilder.method(request.method, requestBodyNew).build()
            }
        } else {
            null
        }
        // When the body was not rewritten, the request still carries the added headers.
        return chain.proceed(newRequest ?: newRequestBuilder.build()) // body未重写时使用加了header的request
    }
}

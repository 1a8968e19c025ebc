/*
 * Verifies the signature on JSON responses and turns an encrypted "result" back into plain JSON
 * before callers read it. intercept first runs the call. It then parses the body and, only when
 * "code" is "200", decrypts "result" if it is not JSON text. It checks "sign" with a key chosen by
 * isSuperProductRequest, either the stored super-product key or the account token. A missing or
 * mismatched sign rewrites the code to "201" with a localized message, and any parse failure hands
 * back the original body text unchanged.
 */
package com.ng.loan.dompet.network

import com.geecloud.lib.jni.NativeCryptor
import com.ng.loan.dompet.R
import com.ng.loan.dompet.base.BaseApplication
import com.ng.loan.dompet.commonui.SwitchDispatcher
import com.ng.loan.dompet.utils.SharePreUtil
import com.ng.loan.dompet.utils.StringUtils
import com.ng.loan.dompet.utils.sign.SignatureUtil
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.util.Locale
import java.util.regex.Pattern

class CheckSignInterceptor : Interceptor {

    companion object {
        // 判断当前是否json类型
        fun isJsonString(string: String?): Boolean {
            // Null or blank text never counts as JSON, so callers treat it as encrypted and
            // decrypt it.
            if (string.isNullOrBlank()) return false
            return try {
                // Tries an object first, then an array; either parse succeeding means the text is
                // plain JSON.
                JSONObject(string)
                true
            } catch (e: Exception) {
                try {
                    JSONArray(string)
                    true
                } catch (e1: Exception) {
                    false
                }
            }
        }
    }


    /**
     * Reads the outgoing body again to find superProduct "true". This picks the key for the
     * response sign check, the same choice CommonInterceptor makes when signing the request.
     */
    fun isSuperProductRequest(request: Request): Boolean {
        // 判断是金融超市流程的请求
        if (request.method == "POST") {
            request.body?.let { body ->
                val contentType = body.contentType()
                val subType: String? = contentType?.subtype?.lowercase(Locale.ROOT)
                // Only JSON subtypes are read; "application/json; charset=utf-8" has subtype
                // "json".
                if (subType == "json") {
                    val okioBuffer = Buffer()
                    body.writeTo(okioBuffer)
                    val originJsonData = okioBuffer.readUtf8()
                    // Bodies that CommonInterceptor encrypted for secret URLs are not JSON text,
                    // so they are decrypted before parsing.
                    val decryptData = if (isJsonString(originJsonData)) originJsonData else
                        NativeCryptor.decryptCommon(originJsonData)
                    // Throws if the text is an array or not JSON; the exception reaches
                    // intercept's catch, which returns the original body.
                    val result = JSONObject(decryptData)
                    if (result.has("superProduct")) {
                        val checkData = result.getString("superProduct") ?: ""
                        return when {
                            // Only the exact text "true" selects the super-product key; "TRUE" or
                            // "1" give false.
                            checkData.isEmpty() -> false
                            checkData == "true" -> true
                            else -> false
                        }
                    }
                }
            }
        }
        return false
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val proceed: Response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        // This is a substring match anywhere in the URL, query included, and the response is
        // passed through untouched.
        if (request.url.toString().contains("captcha")) {
            // 验证码的接口跳过数据check
            return proceed
        }
        val responseBody = proceed.body!!
        val mediaType = responseBody.contentType()
        // string() consumes the body, so the response must be rebuilt with a new body; the media
        // type is read beforehand for that.
        val bodyString = proceed.body!!.string()
        val newResponseBuilder = proceed.newBuilder()
        try {
            val remoteCheckJson = JSONObject(bodyString)
            val remoteSign = remoteCheckJson.optString("sign") // 远程返回的sign
            val code = remoteCheckJson.optString("code") // code

            // "[0-9]*" also matches an empty code, but an empty code then fails the "200" test and
            // is passed on unchanged.
            if (Pattern.compile("[0-9]*").matcher(code).matches()) {
                if ("200" == code) {
                    // getString throws when "result" is absent, which sends control to the catch
                    // and returns the raw body.
                    val resultJsonString: String = remoteCheckJson.getString("result") // result
                    var finalDecryptData = resultJsonString
                    // 加密的result解密后写回
                    if (!isJsonString(resultJsonString)) {
                        finalDecryptData = NativeCryptor.decryptCommon(resultJsonString)
                        // nextValue shows whether the decrypted text is an object or an array, so
                        // it is embedded as structure. A scalar gives put(null), which removes
                        // "result".
                        val resultValue = JSONTokener(finalDecryptData).nextValue()
                        when (resultValue) {
                            is JSONObject -> remoteCheckJson.put("result", JSONObject(finalDecryptData))
                            is JSONArray -> remoteCheckJson.put("result", JSONArray(finalDecryptData))
                            else -> remoteCheckJson.put("result", null)
                        }
                    }

                    val loginCustomSign = if (isSuperProductRequest(request)) {
                        val loginResp = SharePreUtil("superProductKeyData").getString("loan_super_product_login_static_key")
                        loginResp ?: ""
                    } else {
                        SwitchDispatcher.getAccountToken() ?: ""
                    }
                    // An absent or empty sign fails the same way as a mismatch.
                    if (!StringUtils.hasContent(remoteSign) || !SignatureUtil.checkSign(
                            finalDecryptData,
                            remoteSign,
                            loginCustomSign
                        )
                    ) {
                        remoteCheckJson.put("code", "201")
                        BaseApplication.instance?.let { application ->
                            remoteCheckJson.put(
                                "msg",
                                application.resources.getString(R.string.commonLib_error500)
                            )
                        }
                    }
                }
            }
            // The body is always rebuilt, even for non-200 codes, where the JSON is only
            // re-serialized.
            newResponseBuilder.body(ResponseBody.create(mediaType, remoteCheckJson.toString()))
        } catch (e: Exception) {
            e.printStackTrace()
            newResponseBuilder.body(ResponseBody.create(mediaType, bodyString))
        }

        return newResponseBuilder.build()
    }
}

/*
 * Rewrites outgoing POST bodies before OkHttp sends them. Requests to generate/device are
 * re-serialized through Gson without any signing. Other POSTs build a sorted map of common
 * parameters from EventTracker and merge in form fields or JSON body fields. That map is then
 * signed natively with EventTracker.staticKey, and the sign is added to a JSON body. Multipart
 * bodies pass through unchanged, and non-POST requests are not touched.
 */
package app.network2

import android.os.Build
import android.util.Log
import app.model2.EventTracker
import com.geecloud.lib.jni.NativeSign
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.TreeMap

/**
 * Adds the common parameters and a native signature to POST request bodies.
 */
class SignInterceptor : Interceptor {
    companion object {

        /**
         * The TreeMap keeps keys sorted, so the order in which callers insert entries does not
         * change the order the native signer receives.
         */
        @JvmStatic
        fun genSign(map: TreeMap<String, Any?>): String {
            // Parameters and the calling thread are logged only while EventTracker.debugMode is
            // set.
            if (EventTracker.debugMode) {
                Log.i("Interceptor", "genSign--(param: $map)  " +
                        "${Thread.currentThread()}"
                )
            }
            val sign = NativeSign.createClientEventSignV4WithJNI(map,EventTracker.staticKey)
            return sign
        }

    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val requestBuilder = originalRequest.newBuilder()
        // Any other method skips all rewriting and reaches the final proceed with the request as
        // received.
        val isPostRequest = originalRequest.method == "POST"
        if (isPostRequest) {
            // Matched by substring of the full URL; the body is only re-encoded, with no common
            // parameters or sign added.
            if (originalRequest.url.toString().contains("generate/device")) {
                val body = originalRequest.body
                if (body != null && body !is MultipartBody) {
                    val buf = Buffer()
                    body.writeTo(buf)
                    val bodyContents = buf.readUtf8()

                    val gson = Gson()
                    // An empty body or a literal null yields null from Gson, so {} is sent.
                    // Numbers parse as Double, so an integer 5 is re-sent as 5.0.
                    val bodyParams = gson.fromJson<Map<*, *>>(
                        bodyContents,
                        object : TypeToken<Map<*, *>>() {}.type
                    ) ?: LinkedHashMap<Any?, Any>()

                    val paramString = gson.toJson(bodyParams)
                    val newBody =
                        paramString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    requestBuilder.method(originalRequest.method, newBody)
                    return chain.proceed(requestBuilder.build())
                } else {
                    return chain.proceed(requestBuilder.build())
                }
            }
            // Keys are sorted in both the signed map and the serialized output, e.g. androidIos
            // comes before appId.
            val signParam = TreeMap<String, Any?>()
            // The usversion value comes from the sessionId common parameter.
            val usversion = EventTracker.getCommonParams()["sessionId"]?.toString() ?: ""
            val mversion = EventTracker.getCommonParams()["mversion"]?.toString() ?: ""
            // Both version keys are added together, as empty strings if absent, and only when at
            // least one of them is non-blank.
            if (usversion.isNotBlank() || mversion.isNotBlank()) {
                signParam["mversion"] = mversion
                signParam["usversion"] = usversion
            }
            val pkgName = EventTracker.getCommonParams()["packageName"]?.toString() ?: ""

            signParam["appId"] = EventTracker.getCommonParams()["appId"]?.toString() ?: ""
            signParam["version"] = EventTracker.getCommonParams()["appVersion"]?.toString()?:""
            // For example, on release 13 this is Android13, with no separator.
            signParam["osVersion"] = "Android" + Build.VERSION.RELEASE
            signParam["sdkVersion"] = EventTracker.getCommonParams()["sdkVersion"]?.toString() ?: ""
            // The timestamp is regenerated per request and is part of the signed data.
            signParam["timestamp"] = System.currentTimeMillis().toString()
            signParam["pkg_name"] = pkgName

            signParam["androidIos"] = "2"
            signParam["appPackage"] = pkgName
            // Unlike the other keys, appName keeps the raw common-parameter value without
            // toString.
            signParam["appName"] = EventTracker.getCommonParams()["appName"] ?: ""

            val body = originalRequest.body
            val newBody: RequestBody?

            if (body != null && body.contentLength() == 0L) {
                // The sign is computed before insertion, so it covers every other key but not
                // itself.
                signParam["sign"] = genSign(signParam)
                val gson = Gson()
                val newBodyStr = gson.toJson(signParam)
                newBody = newBodyStr.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            } else if (originalRequest.body is FormBody) {
                var formBody: FormBody? = null
                if (originalRequest.body is FormBody) {
                    formBody = originalRequest.body as FormBody?
                }
                if (formBody != null) {
                    // A form field with a common parameter's name overwrites it, e.g. a form
                    // timestamp replaces the generated one.
                    for (i in 0 until formBody.size) {
                        signParam[formBody.name(i)] = formBody.value(i)
                    }
                }
                signParam["sign"] = genSign(signParam)
                val gson = Gson()
                val newBodyStr = gson.toJson(signParam)
                // The form is re-sent as JSON, so the content type changes from form encoding.
                newBody = newBodyStr.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            } else if (originalRequest.body is MultipartBody) {
                newBody = originalRequest.body as MultipartBody
            } else {
                val body2 = originalRequest.body
                val buffer = Buffer()
                body2?.writeTo(buffer)
                val jsonStr = buffer.readUtf8()
                // The body is read as a JSON object. Common parameters are put over it, so here a
                // body key with the same name loses to the common value.
                val jsonObject = JSONObject(jsonStr)
                for ((k, v) in signParam) {
                    jsonObject.put(k, v)
                }
                // Every field, including the body's own fields, is copied back so the sign covers
                // them too.
                val set: MutableIterator<*> = jsonObject.keys()
                while (set.hasNext()) {
                    val key = set.next() as String
                    val ob = jsonObject.get(key)
                    signParam[key] = ob
                }
                jsonObject.put("sign", genSign(signParam))
                val newBodyStr = jsonObject.toString()
                // The original content type is kept; if it is null, the new body has none.
                newBody =
                    newBodyStr.toRequestBody(
                        (originalRequest.body?.contentType() ?: null))
            }
            return chain.proceed(requestBuilder.method(originalRequest.method, newBody).build())
        }
        return chain.proceed(chain.request())

    }

}

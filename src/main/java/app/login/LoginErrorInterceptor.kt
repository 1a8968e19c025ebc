/*
 * Notifies the dispatcher when a small JSON response reports certain failure codes, and returns
 * the response unchanged. The body is fully buffered, a clone is decoded and parsed by Gson into
 * ApiResponse, and its code is compared with ErrorCode entries.
 */
package app.login

import app.common.ErrorCode
import app.model.ApiResponse
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.readBomAsCharset
import java.io.IOException

class LoginErrorInterceptor(@JvmField val dispatcher: LoginErrorDispatcher?) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originResp = chain.proceed(chain.request())

        val respBody = originResp.body
        try {
            respBody?.let { // 必须有内容
                // Buffering everything lets the size check and the clone see the whole body.
                respBody.source().request(Long.MAX_VALUE) // 提前缓存所有内容
                // Bodies over 512 bytes are passed through uninspected.
                if (respBody.source().buffer.size > 512) { // 只针对小response
                    return@let
                }

                // Reading a clone leaves the original buffer unread for downstream consumers.
                val peek = respBody.source().buffer.clone() // 读取缓存内容的副本
                val contentType = respBody.contentType()
                val charset = contentType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
                val json = peek.readString(peek.readBomAsCharset(charset))

                // 转型失败表示服务器返回了不符合系统规范的body, 不处理
                val resp = Gson().fromJson(json, ApiResponse::class.java) ?: return@let
                if (resp.isSuccess) { // 请求成功
                    return@let
                }

                // 请求发生错误, 检测错误信息就OK了
                when {
                    // Two codes mean login is required and one means account error; other codes
                    // are ignored.
                    ErrorCode.Error10006.code == resp.code -> { dispatcher?.onLoginRequired() }
                    ErrorCode.Error400007.code == resp.code -> { dispatcher?.onLoginRequired() }
                    ErrorCode.Error500000025.code == resp.code -> { dispatcher?.onAccountError() }
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        return originResp
    }

    companion object
}

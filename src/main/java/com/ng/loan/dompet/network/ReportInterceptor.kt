/*
 * Reports failed HTTP calls to analytics as an OkHttp interceptor: intercept counts every call and
 * every non-200 or thrown call in the shared ApiFailureStats counters, then hands each failure to
 * reportErrorInfo. reportErrorInfo builds a diagnostic map on a background coroutine, so the
 * caller gets its response or exception without waiting. The map records connectivity, proxy
 * settings, elapsed time, the failure ratio, a cached SSL certificate check per base URL, and ping
 * results. The certificate check shares state in NetworkDiagnostic (started, urlCache,
 * domainCheckList), so concurrent reports run at most one probe at a time and reuse its result.
 */
package com.ng.loan.dompet.network

import android.util.Log

import app.analytics.AnalyticsTracker

import com.appsflyer.AppsFlyerLib
import com.ng.loan.dompet.utils.LoggerUtils

import network.diagnostic.ApiFailureStats
import network.diagnostic.NetworkDiagnostic

import java.security.cert.CertificateExpiredException
import java.util.concurrent.CountDownLatch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.newFixedThreadPoolContext

import app.network.ApiClient

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ReportInterceptor : Interceptor {

    /**
     * launch(dispatcher) below overrides the scope's IO dispatcher, so reports run on these two
     * threads only; blocking waits in a report (latch, HEAD request, pings) hold one of them.
     */
    private val dispatcher = newFixedThreadPoolContext(2, "NetworkErrorThreadPool")
    /**
     * SupervisorJob keeps one failing report coroutine from cancelling the others.
     */
    private val scope: CoroutineScope by lazy { CoroutineScope(Dispatchers.IO + SupervisorJob()) }

    override fun intercept(chain: Interceptor.Chain): Response {
        val startTime = System.currentTimeMillis()
        val request = chain.request()
        // The call is counted before it proceeds, so the ratio built later always includes it.
        ApiFailureStats.totalCount.incrementAndGet()
        try {
            val response = chain.proceed(request)
            // Any status other than 200, including redirects and 204, is counted as failed and
            // reported, but the response is still returned unchanged.
            if (response.code != 200) {
                ApiFailureStats.failedCount.incrementAndGet()
                val exception = Exception("error code=${response.code}")
                reportErrorInfo(request.url.toString(), request, exception, startTime)
            }
            return response
        } catch (exception: Exception) {
            ApiFailureStats.failedCount.incrementAndGet()
            // The report is only scheduled, and the original exception is rethrown unchanged to
            // the caller.
            reportErrorInfo(request.url.toString(), request, exception, startTime)
            throw exception
        }
    }

    private fun reportErrorInfo(
        url: String,
        request: Request,
        exception: Exception,
        startTime: Long,
    ) {
        scope.launch(dispatcher) {
            // Reporting stops when getBaseUrl returns the url unchanged.
            val validation =
                url != NetworkDiagnostic.getBaseUrl(url)//过滤非正常http请求
            if (!validation) {
                return@launch
            }
            // Times how long building the report takes; logged with the params at the end.
            val start = System.currentTimeMillis()
            val externalUrl =
                "${AppsFlyerLib.getInstance().getHostPrefix()}inapps.${AppsFlyerLib.getInstance().getHostName()}"
            val domain = request.url.host
            // 空地址不生成上报参数
            val params = if (url.isBlank()) null else buildMap<String, Any?> {
                //当前时间毫秒
                val now = System.currentTimeMillis()
                put("url", url)
                put("timestamp", now)
                //对应异常的stackTrace
                put("stackTrace", exception.toString())
                //维度1：网络是否连接
                put("networkStatus", if (NetworkDiagnostic.disconnected) "unavailable" else NetworkDiagnostic.networkType)
                //维度2：代理ip端口有无
                val address = System.getProperty("http.proxyHost")
                val port = System.getProperty("http.proxyPort")
                val intPort =
                    if (port.isNullOrBlank()) 0 else port.toInt()
                if (NetworkDiagnostic.logEnabled) Log.i("NetworkDiagnostic", "Address:$address Port：$intPort")
                put("proxy", !(address.isNullOrBlank() || intPort == 0))
                //维度3：请求时长
                put("responseTime", now - startTime)
                //维度4：接口错误率 failedCount/totalCount
                val failedCount = ApiFailureStats.failedCount.get()
                val totalCount = ApiFailureStats.totalCount.get()
                // For example, 3 failures out of 12 calls gives "3/12=25.00%"; intercept has
                // counted this call, so totalCount is never 0 here.
                put("apiFailedScale", "$failedCount/$totalCount=${String.format("%.2f", failedCount.toFloat() / totalCount * 100)}%")
                //维度5：网络连接正常时，SSL证书有无过期
                if (!NetworkDiagnostic.disconnected) {
                    val certUrl = NetworkDiagnostic.getBaseUrl(url)
                    val isExpired = if (!certUrl.isNullOrBlank() && certUrl.startsWith("https")) {
                        // domainCheckList caches one expired flag per base URL, so each URL is
                        // probed at most once while its entry stays.
                        if (NetworkDiagnostic.domainCheckList.contains(certUrl)){
                            if (NetworkDiagnostic.logEnabled) Log.i("NetworkDiagnostic", "CertificateExpired cache $certUrl ${NetworkDiagnostic.domainCheckList[certUrl] ?: false} .")
                            NetworkDiagnostic.domainCheckList[certUrl] == true
                        } else {
                            // started is one global gate across all base URLs: only the coroutine
                            // that flips it false to true runs a probe; the rest take the waiting
                            // branch.
                            val cStart = NetworkDiagnostic.started.compareAndSet(false, true)
                            if (cStart){
                                val countDownLatch = CountDownLatch(1)
                                // The latch is registered before the probe so other reports for
                                // the same certUrl can block on it.
                                NetworkDiagnostic.urlCache.put(certUrl, countDownLatch)
                                try {
                                    if (NetworkDiagnostic.logEnabled) Log.i("NetworkDiagnostic", "CertificateExpired request $certUrl.")
                                    val headRequest = Request.Builder()
                                        .url(certUrl)
                                        .head()
                                        .build()
                                    // A HEAD request through the shared client; any completed
                                    // response, whatever its status, means not expired.
                                    ApiClient.getHttpClient().newCall(headRequest).execute().close()
                                    if (NetworkDiagnostic.logEnabled) Log.i("NetworkDiagnostic", "CertificateExpired response $certUrl success")
                                    false
                                } catch (e: javax.net.ssl.SSLPeerUnverifiedException) {
                                    if (NetworkDiagnostic.logEnabled) Log.i("NetworkDiagnostic", "CertificateExpired response $certUrl SSLPeerUnverifiedException =="+e)
                                    true
                                } catch (e: javax.net.ssl.SSLHandshakeException) {
                                    if (NetworkDiagnostic.logEnabled) Log.i("NetworkDiagnostic", "CertificateExpired response $certUrl SSLHandshakeException =="+e)
                                    true
                                } catch (e: CertificateExpiredException) {
                                    if (NetworkDiagnostic.logEnabled) Log.i("NetworkDiagnostic", "CertificateExpired response $certUrl CertificateExpiredException ==$e")
                                    true
                                } catch (e: Throwable) {
                                    if (NetworkDiagnostic.logEnabled) Log.i("NetworkDiagnostic", "CertificateExpired response $certUrl Throwable ==$e")
                                    false
                                }.also {
                                    if (NetworkDiagnostic.logEnabled) Log.i("NetworkDiagnostic", "CertificateExpired $certUrl isExpired === $it .")
                                    NetworkDiagnostic.domainCheckList[certUrl] = it
                                }.let {
                                    // This runs for every outcome because every Throwable is
                                    // caught: waiters wake, the latch is dropped, and the gate
                                    // reopens.
                                    countDownLatch.countDown()
                                    NetworkDiagnostic.urlCache.remove(certUrl)
                                    NetworkDiagnostic.started.set(false)
                                    return@let it
                                }
                            } else {
                                if (NetworkDiagnostic.logEnabled) Log.i("NetworkDiagnostic", "CertificateExpired  start wait $certUrl.")
                                // With no latch for this certUrl (the running probe is for another
                                // URL), or an already released one, it reads the cache at once,
                                // and a missing entry gives false.
                                NetworkDiagnostic.urlCache[certUrl]?.let {
                                    if (it.count != 0L){
                                        it.await()
                                    }
                                }
                                if (NetworkDiagnostic.logEnabled) Log.i("NetworkDiagnostic", "CertificateExpired end wait ---- exec $certUrl   ${NetworkDiagnostic.domainCheckList[certUrl] ?: false }  .")
                                NetworkDiagnostic.domainCheckList[certUrl] == true
                            }

                        }
                    } else {
                        false
                    }
                    put("sslExpired", isExpired)
                    //网络正常时，尝试访问外链，判断网络层可用
                    put("externalAccess", NetworkDiagnostic.pingHost(externalUrl) ?: "")
                    //网络正常时，尝试访问请求域名，判断网络层可用
                    put("domainAccess", NetworkDiagnostic.pingHost(domain) ?: "")
                }
            }
            val end = System.currentTimeMillis() - start
            LoggerUtils.error("NetworkDiagnostic", "track: $params use time =$end")
            // Sent as event "Response_Error" once per failed call, with params possibly null.
            AnalyticsTracker.trackEventWithParams("Response_Error", params)
        }
    }
}

/*
 * Runs simple network diagnostics from one process-wide object: it reduces a URL to its scheme and
 * host, runs the system ping binary against a host and parses packet loss and average delay from
 * its output, and holds the connection state that NetworkMonitorCallback writes. pingHost keeps
 * per-host timestamps and results, so calls within a minute reuse the last result instead of
 * starting a new process. Logging throughout is gated by logEnabled.
 */
package network.diagnostic

import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

object NetworkDiagnostic {

    var logEnabled: Boolean = false
    /**
     * This and disconnected are written by NetworkMonitorCallback; networkType stays "UNKNOWN"
     * until a validated network reports a known transport.
     */
    var networkType: String = "UNKNOWN"
    var disconnected = false
    val networkCallbackImpl by lazy { NetworkMonitorCallback() }
    val domainCheckList by lazy { ConcurrentHashMap<String, Boolean>() }

    val started = AtomicBoolean(false)

    val urlCache = ConcurrentHashMap<String, java.util.concurrent.CountDownLatch>()

    /**
     *  上次ping 的时间
     */
    private val lastPingTimes = ConcurrentHashMap<String, Long>()

    /**
     * ping 结果的缓存
     */
    private val pingResultCache = ConcurrentHashMap<String, Map<String, String>>()

    /**
     * baseUrl 提取工具
     */
    fun getBaseUrl(urlString: String): String {
        return try {
            val url = URL(urlString)
            "${url.protocol}://${url.host}/"
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * ping 目标主机, 并缓存结果
     * @param host 目标主机
     * @return Map<String, String> ping 结果
     *  {
     *     "packetLoss": 丢包率,
     *     "avgDelay": 平均延迟
     *  }
     *
     */
    @Synchronized
    fun pingHost(host: String): Map<String, String>? {
        val currentTime = System.currentTimeMillis()

        // A host never pinged reads as time 0, so it always misses the cache; otherwise any call
        // within 60 000 ms of the last attempt returns the stored map.
        if (currentTime - (lastPingTimes[host] ?: 0L) < 60_000) {
            if (logEnabled) {
                Log.i(TAG, "ping $host use cache. ${pingResultCache[host]} ")
            }
            return pingResultCache[host]
        }

        // Stamped before the ping runs, so a failed attempt is also cached, as a map of empty or
        // partial strings, for the next minute.
        lastPingTimes[host] = currentTime // 更新上次 ping 时间


        var pingPlostRate = ""
        var pingDelay = ""

        var p: Process? = null
        var bufReader: BufferedReader? = null

        val pingCmd = "ping -c 4 $host" // -c 4  ping 4 次

        try {
            // 主机名作为单独参数传入, 不参与命令拆分
            p = Runtime.getRuntime().exec(arrayOf("ping", "-c", "4", host))
            bufReader = BufferedReader(InputStreamReader(p.inputStream))
            var line: String?
            while (bufReader.readLine().also { line = it } != null) {
                line?.let {
                    if (it.contains("packet loss")) {
                        // 丢包率
                        val start = it.indexOf("received")
                        val end = it.indexOf("%")
                        // Adding 10 skips "received, ", so for "4 packets transmitted, 4 received,
                        // 0% packet loss" the text up to and including the percent sign is "0%".
                        pingPlostRate = it.substring(start + 10, end + 1)
                        if (logEnabled) {
                            Log.i(TAG, "$pingCmd packet loss:$pingPlostRate")
                        }
                    }
                    if (it.contains("avg")) {
                        // 平均时延
                        val istart = it.indexOf("/", 20)
                        val iend = it.indexOf(".", istart)
                        pingDelay = it.substring(istart + 1, iend)
                        if (logEnabled) {
                            Log.i(TAG, "$pingCmd avg delay :$pingDelay ms")
                        }
                        pingDelay += " ms"
                    }
                }
            }
            bufReader.close()
            p.waitFor()
        } catch (e: Throwable) {
            if (logEnabled) {
                Log.e(TAG, "Ping failed for $host", e)
            }
            e.printStackTrace()
        } finally {
            try {
                bufReader?.close()
                p?.destroy()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val result = mapOf(
            "packetLoss" to pingPlostRate,
            "avgDelay" to pingDelay
        )

        // 存储到缓存中
        pingResultCache[host] = result

        if (logEnabled) {
            val pingStr = "execPing result: $result  pingStr "
            Log.i(TAG, pingStr)
        }

        return  result
    }

    val TAG = "NetworkDiagnostic"

}

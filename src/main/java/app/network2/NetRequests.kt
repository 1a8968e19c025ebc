/*
 * Runs network calls as coroutines on a bounded thread pool and retries failed attempts with
 * exponential backoff. launchNet starts a job in the shared supervisor scope on the pool
 * dispatcher. It passes the unwrapped result to block and sends any exception to the optional
 * errorHandler. requestWithRetry puts a timeout on each attempt and treats a null or unsuccessful
 * response as a failure.
 */
package app.network2

import app.model2.EventTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.newFixedThreadPoolContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

object NetRequests {

    /**
     * The pool size is twice the processor count, capped at 6. For example, 2 cores give 4 threads
     * and 8 cores give 6.
     */
    val dispatcher = newFixedThreadPoolContext(
        when (Runtime.getRuntime().availableProcessors() * 2 > 6) {
            true -> 6
            false -> Runtime.getRuntime().availableProcessors() * 2
        }, "CoroutinesThreadPool"
    )

    val scope: CoroutineScope by lazy {
        // SupervisorJob stops one failed launch from cancelling the other jobs in this scope.
        CoroutineScope(Dispatchers.Default + SupervisorJob())
    }


    fun <T> launchNet(
        tryBlock: suspend CoroutineScope.() -> ApiResponse<T>?,
        block: suspend (T?) -> Unit,
        errorHandler: ((Exception) -> Unit)?,
        defTimeout: Long,
        retryDelayMillis: Long,
        maxRetries: Int
    ): Job {
        return scope.launch(context = dispatcher) {
            try {
                val data = requestWithRetry(tryBlock, defTimeout, retryDelayMillis, maxRetries)
                block.invoke(data)
            } catch (exception : Exception){
                errorHandler?.invoke(exception)
            }
        }
    }

    // 带重试的请求
    private suspend fun <T> requestWithRetry(
        tryBlock: suspend CoroutineScope.() -> ApiResponse<T>?,
        timeoutMillis: Long,
        retryDelayMillis: Long,
        maxRetries: Int
    ): T? {
        var currentAttempt = 0
        var currentRetryDelay = retryDelayMillis

        // maxRetries counts total attempts, so a value of 3 runs the call at most three times. A
        // value of 0 or less skips the loop and returns null.
        while (currentAttempt < maxRetries) {
            try {
                return withTimeout(timeoutMillis) {
                    val response = tryBlock.invoke(this)
                    if (response == null || !response.isSuccess()) {
                        throw Exception("response.code=${response?.code} msg:${response?.msg}")
                    }
                    return@withTimeout response.result
                }
            } catch (e: Exception) {
                if (EventTracker.debugMode)
                    e.printStackTrace()
                currentAttempt++
                if (currentAttempt >= maxRetries) throw e
                // The wait doubles after each failure. A 500 ms start waits 500 ms and then 1000
                // ms before the third attempt.
                delay(currentRetryDelay)
                currentRetryDelay *= 2 // 指数退避
            }
        }
        return null
    }

}

/*
 * Polls the liveness record until the server gives a status other than "wait", then hands that
 * record to dealRecordResult along with the last biz id. Each attempt waits first, then calls
 * queryLivenessResponse inside supervisorScope. A failed attempt is logged and the loop moves on
 * to the next one. Polling stops after ten attempts, when a final status arrives, or when the
 * given scope is no longer active.
 */
package com.bridenia.echoloan.repository

import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.LiveRecordBean
import com.ng.loan.dompet.utils.LoggerUtils
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.supervisorScope

private const val CHECK_LIVENESS_RECORD_MAX_ATTEMPTS = 10
private const val CHECK_LIVENESS_RECORD_INITIAL_DELAY = 500L // initial 500ms
private const val CHECK_LIVENESS_RECORD_MAX_DELAY = 1500L // max 1.5s

internal suspend fun LoanMainRepository.queryLivenessRecordTask(scope: CoroutineScope, superProduct: Boolean,liveStep:String, params: Map<String, String>) {
    var attempt = 0
    var delayTime = CHECK_LIVENESS_RECORD_INITIAL_DELAY
    var shouldContinue = true
    try {
        // 最多尝试10次
        while (attempt < CHECK_LIVENESS_RECORD_MAX_ATTEMPTS && shouldContinue && scope.isActive) {
            // The waits run 500 ms, then 1000 ms, then 1500 ms for every later attempt because of
            // this cap, so ten attempts wait 13.5 s in total.
            delay(delayTime.coerceAtMost(CHECK_LIVENESS_RECORD_MAX_DELAY))
            delayTime *= 2
            attempt++
            val res = try {
                // 使用supervisorScope，让子协程错误不会自动取消父协程
                supervisorScope {
                    queryLivenessResponse(params)
                }
            } catch (e: Exception) {
                // 捕获并记录可恢复的内部错误，但不中断重试循环
                LoggerUtils.error("LoanMainRepository","Error in attempt $attempt: ${e.message}")
                // 继续尝试下一次重试
                continue
            }
            if (res != null && res.isSuccess()) {
                val map = res.result as LiveRecordBean
                // Only a non-wait status ends polling; a null response, a failed response or
                // "wait" leads to another attempt.
                if (map.riskStatus != "wait") {
                    map.superProduct = superProduct
                    dealRecordResult(map,AppDataManager.getLastBizId(),liveStep,superProduct)
                    shouldContinue = false
                }

            }
        }
        if (shouldContinue) {
            LoggerUtils.warn("LoanMainRepository","Max attempts reached without success")
        }
    } catch (e: CancellationException) {
        // 协程被取消时的处理
        e.printStackTrace()
        LoggerUtils.warn("LoanMainRepository","Task was cancelled")
        // Cancellation is rethrown so it reaches the caller, while any other exception is only
        // logged.
        throw e
    }catch (e: Exception) {
        e.printStackTrace()
        LoggerUtils.error("LoanMainRepository","Unexpected error: ${e.message}")
    }
}

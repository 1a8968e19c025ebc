/*
 * Forwards the liveness result to toCreditEvaluationPage, with its arguments reordered.
 */
package com.bridenia.echoloan.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 活体通过后：切到主线程跳转信用评估页。
 */
internal suspend fun LoanMainRepository.handleLiveStatusPassed(
    bizId: String,
    liveStep: String,
    superProduct: Boolean,
    fromPage: String,
) {
    // Switches to Dispatchers.Main so navigation runs on the main thread, then resumes the caller.
    withContext(Dispatchers.Main) {
        toCreditEvaluationPage(fromPage, bizId, superProduct, liveStep)
    }
}

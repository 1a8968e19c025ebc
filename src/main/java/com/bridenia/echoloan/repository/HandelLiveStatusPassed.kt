package com.bridenia.echoloan.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 活体通过后：切到主线程跳转信用评估页。
 */
internal suspend fun LoanMainRepository.handelLiveStatusPassed(
    bizId: String,
    superProduct: Boolean,
    liveStep: String,
    fromPage: String,
) {
    // Navigation runs on the main thread whatever dispatcher the caller is on; this suspends until
    // the jump call returns.
    withContext(Dispatchers.Main) {
        toCreditEvaluationPage(
            from = fromPage,
            bizId = bizId,
            isDirect = superProduct,
            pCode = liveStep,
        )
    }
}

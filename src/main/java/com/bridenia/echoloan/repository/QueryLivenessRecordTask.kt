/*
 * Fetches the liveness record through mLiveNessService, bounded by a five-second timeout.
 */
package com.bridenia.echoloan.repository

import com.ng.loan.build.BaseResponse
import com.ng.loan.dompet.model.LiveRecordBean
import kotlinx.coroutines.withTimeout

/**
 * 查询活体检测记录（5 秒超时）。
 *
 * @param params 请求参数。
 * @return [BaseResponse] 包含活体检测记录。
 */
internal suspend fun LoanMainRepository.queryLivenessRecord(
    params: Map<String, String>,
): BaseResponse<LiveRecordBean?>? {
    // Past 5000 ms the call is cancelled and TimeoutCancellationException propagates to the
    // caller.
    return withTimeout(5_000L) {
        mLiveNessService.getLivingRecordSuspend(params)
    }
}

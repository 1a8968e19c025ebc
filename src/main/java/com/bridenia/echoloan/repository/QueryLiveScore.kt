/*
 * Delegates to queryLiveScore with null, null, false, null; any result is ignored.
 */
package com.bridenia.echoloan.repository

/**
 * 活体得分查询的便捷重载（参数依次为 null、null、false、null）。
 */
internal suspend fun LoanMainRepository.queryLiveScoreDefault() {
    queryLiveScore(null, null, false, null)
}

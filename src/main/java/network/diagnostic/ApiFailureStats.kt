package network.diagnostic

import java.util.concurrent.atomic.AtomicInteger

/**
 * API call counts behind the failure rate that network error reports carry; ReportInterceptor
 * counts each call that passes it, and each that fails.
 */
object ApiFailureStats {
    val failedCount = AtomicInteger(0)
    val totalCount = AtomicInteger(0)
}

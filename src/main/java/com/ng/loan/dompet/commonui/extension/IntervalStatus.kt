/*
 * Internal enum of three states: active, idle and paused.
 */
package com.ng.loan.dompet.commonui.extension

internal enum class IntervalStatus {
    STATE_ACTIVE,
    STATE_IDLE,
    STATE_PAUSE
}

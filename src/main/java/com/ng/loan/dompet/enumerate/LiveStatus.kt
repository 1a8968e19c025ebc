/*
 * Maps each liveness-check state to the string code held in status.
 */
package com.ng.loan.dompet.enumerate

enum class LiveStatus(val status: String) {
    NONE("0"),
    UNCHECK("1"),
    PASSED("2"),
}

package com.ng.loan.dompet.commonui.trace

/**
 * Enum of five tracking event kinds: page, click, input, exposure and other.
 */
enum class EventType {
    PAGE,
    CLICK,
    INPUT,
    EXPOSURE,
    OTHER
}

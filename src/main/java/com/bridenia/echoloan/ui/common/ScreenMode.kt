package com.bridenia.echoloan.ui.common

/**
 * Screen display mode enum
 */
enum class ScreenMode {
    /**
     * There are only two modes, so an exhaustive when over this enum must handle both.
     */
    FLOW,
    STACK
}

package com.bridenia.echoloan.ui.common

/**
 * Represents the preset display modes for a TitleBar.
 */
enum class TitleBarMode {
    /**
     * There are three presets, and an exhaustive when expression must cover each one.
     */
    TRANSPARENT,
    BLUE,
    WHITE,
}

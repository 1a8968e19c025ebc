/*
 * Saves the scroll state's current pixel offset into the screen state's scrollPosition field.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.foundation.ScrollState

// 滚动位置保存
class ScrollPositionSaver(
    private val state: MainScreenState,
    private val scrollState: ScrollState
) {
    suspend fun save() {
        state.scrollPosition = scrollState.value
    }
}

/*
 * Creates a ScrollState that starts at the scroll position stored in the given MainScreenState.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.ScrollState
import com.bridenia.echoloan.ui.home.MainScreenState

// ==================== Mine 主页面 ====================
internal class MineScrollStateInit(
    private val state: MainScreenState
) : () -> ScrollState {
    override fun invoke() = ScrollState(state.scrollPosition)
}

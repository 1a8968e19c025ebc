/*
 * Copies the scroll offset into the screen state only while visible, so a hidden screen keeps the
 * last stored value.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.ScrollState
import com.bridenia.echoloan.ui.home.MainScreenState

//用于处理滚动状态对象的同步子方法
internal suspend fun syncScrollPosition(
    visible: Boolean, state: MainScreenState, scrollState: ScrollState
) {
    if (visible) state.scrollPosition = scrollState.value
}

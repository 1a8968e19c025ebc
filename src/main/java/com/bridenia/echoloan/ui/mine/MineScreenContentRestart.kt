/*
 * Stores the mine screen's scroll state, UI state and navigation callbacks when it is built.
 * Invoking it composes mineScreenContent with those stored values.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable

import com.bridenia.echoloan.viewmodel.MainViewModel

class MineScreenContentRestart(
    private val scrollState: ScrollState,
    private val uiState: MainViewModel.MineUiState,
    private val toLoginPage: () -> Unit,
    private val judgeOrderStatus: () -> Unit,
    private val toOrderListHistory: () -> Unit,
    private val toBankAccountPage: () -> Unit,
    private val toCouponsPage: () -> Unit,
    private val toQuestionAndAnswer: () -> Unit,
    private val toSettingPage: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The arguments are passed by position, and most share the type () -> Unit. Reordering
        // mineScreenContent's parameters would swap callbacks without a compile error.
        mineScreenContent(scrollState,uiState,toLoginPage,judgeOrderStatus,toOrderListHistory,toBankAccountPage,toCouponsPage,toQuestionAndAnswer,toSettingPage)
    }
}

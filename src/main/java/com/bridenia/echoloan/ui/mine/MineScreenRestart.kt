package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composable
import com.bridenia.echoloan.ui.home.MainScreenState
import com.bridenia.echoloan.viewmodel.MainViewModel

/**
 * Holds MineScreen's arguments and renders it with them when invoked.
 */
internal class MineScreenRestart(
    private val state: MainScreenState,
    private val uiState: MainViewModel.MineUiState,
    private val viewModel: MainViewModel?,
    private val visible: Boolean
) {
    @Composable
    operator fun invoke() {
        MineScreen(
            state = state,
            uiState = uiState,
            viewModel = viewModel,
            visible = visible
        )
    }
}

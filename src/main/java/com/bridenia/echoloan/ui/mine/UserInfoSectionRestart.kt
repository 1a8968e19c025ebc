/*
 * Stores the UI state and login callback, and invoking the object composes userInfoSection with
 * them.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.runtime.Composable

import com.bridenia.echoloan.viewmodel.MainViewModel

class UserInfoSectionRestart(
    private val uiState: MainViewModel.MineUiState,
    private val toLoginPage: () -> Unit
) {
    @Composable
    operator fun invoke(){
       userInfoSection(uiState,toLoginPage)
    }

}

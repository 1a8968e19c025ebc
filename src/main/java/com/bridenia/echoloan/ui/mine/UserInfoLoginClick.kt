/*
 * Click handler that opens the login page only while the user is logged out. Once logged in,
 * invoking it does nothing.
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.viewmodel.MainViewModel

class UserInfoLoginClick(
    private val uiState: MainViewModel.MineUiState,
    private val toLoginPage: () -> Unit
) : ()->Unit{
    override fun invoke() {
        if (!uiState.isLogin) {
            toLoginPage()
        }
    }
}

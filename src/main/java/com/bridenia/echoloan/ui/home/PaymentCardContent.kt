package com.bridenia.echoloan.ui.home

import androidx.compose.runtime.Composable
import com.bridenia.echoloan.viewmodel.MainViewModel

/**
 * 贷款还款交互卡片
 * @param uiState 视图模型 UI 状态
 * @param onRepayClick 还款点击回调
 */
internal class PaymentCardContent(private val uiState: MainViewModel.MainUiState, private val onRepayClick: () -> Unit) {
    /**
     * The card shows the uiState passed at construction. Newer state needs a new instance.
     */
    @Composable
    fun Content() {
        PaymentCard(
            uiState = uiState,
            onRepayClick = onRepayClick
        )
    }
}

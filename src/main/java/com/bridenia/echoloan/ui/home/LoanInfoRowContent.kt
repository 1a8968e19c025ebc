package com.bridenia.echoloan.ui.home

import androidx.compose.runtime.Composable

/**
 * 贷款还款卡片：贷款信息 Row 布局行
 * @param label 数据标签
 * @param value 数据值
 */
internal class LoanInfoRowContent(private val label: String, private val value: String) {
    /**
     * Draws one LoanInfoRow from the label and value fixed at construction.
     */
    @Composable
    fun Content() {
        LoanInfoRow(
            label = label,
            value = value
        )
    }
}

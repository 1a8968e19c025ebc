/*
 * Stores an icon resource id and a label, and on composition hands them to ProgressInfo, with icon
 * passed as iconResId.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.runtime.Composable

/**
 * 进度信息：图标与文本标签
 */
internal class ProgressInfoContent(private val icon: Int, private val label: String) {
    @Composable
    fun Content() {
        ProgressInfo(
            label = label,
            iconResId = icon
        )
    }
}

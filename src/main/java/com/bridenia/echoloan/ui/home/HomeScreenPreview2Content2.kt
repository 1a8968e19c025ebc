/*
 * Content is an empty composable placeholder and draws nothing.
 */
package com.bridenia.echoloan.ui.home

import androidx.compose.runtime.Composable

/**
 * 预览占位：HomeScreenPreview2
 */
internal class HomeScreenPreview2Content2 {
    @Composable
    fun Content() {
    }
}

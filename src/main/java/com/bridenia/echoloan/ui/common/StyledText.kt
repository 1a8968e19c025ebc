package com.bridenia.echoloan.ui.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/** A dialog button's 16 sp label in [color]. */
@Composable
fun StyledText(text: String, color: Color) {
    Text(text = text, color = color, fontSize = 16.sp)
}

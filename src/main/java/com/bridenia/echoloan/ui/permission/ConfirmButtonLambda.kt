/*
 * A white, semi-bold, 18sp "Confirm" label. As a RowScope extension, it can only be called inside
 * a row-scoped slot, such as a button's content.
 */
package com.bridenia.echoloan.ui.permission

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.ConfirmButtonLambda() {
    Text("Confirm", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
}

/*
 * A bold, white, 18sp "Agree" label for a row-scoped button slot. It matches the permission
 * statement dialog's agree label exactly.
 */
package com.bridenia.echoloan.ui.permission

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.RequestPermissionDialogAgreeButtonLambda() {
    Text("Agree", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
}

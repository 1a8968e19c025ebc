/*
 * Provides the text content for a dialog's "no" and "ok" buttons as composable lambdas with a
 * RowScope receiver, so they can be passed into a button content slot. Both use the same text
 * styling and differ only in string and color.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.ng.loan.dompet.R

/**
 * Calls stringResource, so this lambda can only run inside a composition.
 */
val noButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.public_no_text),
        color = Color(0x990161E8),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
        lineHeight = 22.sp
    )
}

/**
 * Uses the same text styling as noButtonLambda except for the color, which is plain white.
 */
val okButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.mine_ok),
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
        lineHeight = 22.sp
    )
}

/*
 * Text labels for the Cancel and OK buttons of a date picker dialog. The labels are typed as
 * RowScope lambdas, so they fit Row-scoped slots such as button content.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Alpha 0x99 draws the blue at about 60% opacity, which makes Cancel less prominent than OK.
 */
val cancelButtonContent: @Composable RowScope.() -> Unit
    get() = {
        Text(
            text = "Cancel",
            color = Color(0x990161E8),
            fontSize = 16.sp
        )
    }
val okButtonContent: @Composable RowScope.() -> Unit
    get() = {
        Text(
            text = "OK",
            color = Color.White,
            fontSize = 16.sp
        )
    }

/*
 * An icon lambda for a text field's clear action: a 14dp clear drawable tinted with the shared
 * Gray80 colour, to be placed in the field's icon slot.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bridenia.echoloan.ui.common.color.CommonColor
import com.ng.loan.dompet.R

/**
 * The tint replaces the drawable's own colours with CommonColor.Gray80.
 */
val clearTextIconContent: @Composable () -> Unit
    get() = {
        Icon(
            painter = painterResource(R.drawable.ec_text_clear),
            contentDescription = "Clear text",
            tint = CommonColor.Gray80,
            modifier = Modifier.size(14.dp)
        )
    }

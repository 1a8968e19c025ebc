/*
 * Shows the virtual code repayment dialog content at the bottom of a full-size transparent
 * container, kept above the system navigation bar, and passes it a fixed list of channels. No
 * state is held; DialogContent receives the list directly.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.ng.loan.dompet.model.VirtualCodeRepaymentChannelsBean

/**
 * Takes no parameters, so every invocation shows the same three hard-coded entries.
 */
val virtualCodeLambda: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent),
        contentAlignment = Alignment.TopStart
    ) {
        // The BottomCenter alignment here overrides the Box's TopStart default for this child
        // only.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each bean pairs an integer with a name; all three entries share the same name and
            // differ only in the number.
            DialogContent(
                arrayListOf(
                    VirtualCodeRepaymentChannelsBean(13, "Paypal"),
                    VirtualCodeRepaymentChannelsBean(19, "Paypal"),
                    VirtualCodeRepaymentChannelsBean(25, "Paypal"),
                )
            )
        }
    }
}

/*
 * Draws the empty state for order-detail content. A reusable icon lambda shows the empty-bill
 * drawable, and renderEmptyState stacks that icon over a grey message line, both centred across
 * the full width.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.unit.sp
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ng.loan.dompet.R

/**
 * The box adds no size or padding, so the 140dp icon alone sets its size.
 */
val emptyBillIconContent: @Composable () -> Unit
    get() = {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
        ) {
            // A tint of Color.Unspecified leaves the drawable's own colours as they are.
            Icon(
                painter = painterResource(R.drawable.icon_empty_bill),
                contentDescription = "Exclamation Mark",
                modifier = Modifier.size(140.dp),
                tint = Color.Unspecified,
            )
        }
    }

/** The empty state of an order-detail tab: the empty-bill icon over [message]. */
@Composable
fun renderEmptyState(message: String) {
    // The 24dp vertical padding keeps the state apart from content above and below it.
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        emptyBillIconContent()
        // 0xFF999999 is an opaque mid grey.
        Text(text = message, color = Color(0xFF999999), fontSize = 14.sp)
    }
}

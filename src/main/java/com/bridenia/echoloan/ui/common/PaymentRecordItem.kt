/*
 * Renders one repayment record as a rounded, light-gray card row. The left column shows
 * factAmount, formatted by formatNgaNumber, above a "Paid Amount" caption. The right column shows
 * createTime, formatted by formatDateString, above a "Paid Date" caption. The preview composes a
 * sample with the current time.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ng.loan.dompet.model.RepaymentRecordBean
import com.ng.loan.dompet.utils.formatDateString
import com.ng.loan.dompet.utils.formatNgaNumber

/**
 * The caller's modifier is applied first in the chain, so anything it sets comes before the
 * full-width fill, clip and padding added here.
 */
@Composable
fun PaymentRecordItem(
    repaymentRecordBean: RepaymentRecordBean,
    modifier: Modifier = Modifier
) {
    // Clip comes before background so the gray fill stays inside the 8dp rounded corners. Padding
    // comes last so it insets the text rather than shrinking the card. SpaceBetween pushes the two
    // columns to opposite edges.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFFF7F7F9))
            .padding(horizontal = 12.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The value line is bold and darker than its caption, and the date column repeats this
            // pairing.
            Text(
                text = formatNgaNumber(repaymentRecordBean.factAmount, true),
                style = TextStyle(
                    color = Color(0xFF666666),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            )
            Text(
                text = "Paid Amount",
                modifier = Modifier.padding(top = 4.dp),
                style = TextStyle(
                    color = Color(0xFF999999),
                    fontSize = 12.sp
                )
            )
        }
        // End alignment right-aligns the date and its caption against the card's right edge,
        // mirroring the start-aligned amount column.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = formatDateString(repaymentRecordBean.createTime),
                style = TextStyle(
                    color = Color(0xFF666666),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            )
            Text(
                text = "Paid Date",
                modifier = Modifier.padding(top = 4.dp),
                style = TextStyle(
                    color = Color(0xFF999999),
                    fontSize = 12.sp
                )
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PaymentRecordItemPreview() {
    // The sample passes createTime as a millisecond timestamp from System.currentTimeMillis() and
    // factAmount as the string "5.00", matching the types the formatters receive above.
    PaymentRecordItem(repaymentRecordBean = RepaymentRecordBean(
        createTime = System.currentTimeMillis(),
        factAmount = "5.00"
    ))
}

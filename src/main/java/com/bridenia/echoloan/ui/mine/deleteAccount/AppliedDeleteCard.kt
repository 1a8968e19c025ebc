/*
 * Shows a white rounded card telling the user that an account deletion is pending. A red line
 * carries the deletion date, made by formatting deleteTime with DateTool and inserting it into a
 * localized template, and a grey tip follows. The card fills the parent's width and adds 12 dp
 * above and below itself, and its inner column pads the content by 16 dp on every side.
 */
package com.bridenia.echoloan.ui.mine.deleteAccount

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ng.loan.dompet.R
import com.ng.loan.dompet.utils.DateTool

/**
 * deleteTime goes straight to DateTool.getDate2String, and this composable makes no check of its
 * own, so whatever that formatter returns for the value is what is shown.
 */
@Composable
fun AppliedDeleteCard(deleteTime: Long) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 12.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Nothing is remembered here, so the date is reformatted on each recomposition and a
            // new deleteTime shows at once.
            val dateText = DateTool.getDate2String(deleteTime)
            // dateText is passed as a format argument, so it fills the format placeholder in the
            // delete_account_in template.
            val deleteText = stringResource(id = R.string.delete_account_in, dateText)
            Text(
                text = deleteText,
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
                color = Color(0xFFFA4646),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            // The first text's 8 dp bottom padding, this 8 dp spacer and the tip's 4 dp top
            // padding add up to 20 dp between the two texts.
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(id = R.string.undelete_tip_details),
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 4.dp),
                color = Color(0xFF666666),
                fontSize = 14.sp
            )
        }
    }
}

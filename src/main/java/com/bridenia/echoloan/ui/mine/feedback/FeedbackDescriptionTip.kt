/*
 * Shows the feedback description hint as 14sp grey text taken from a string resource.
 */
package com.bridenia.echoloan.ui.mine.feedback

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.ng.loan.dompet.R

@Composable
fun FeedbackDescriptionTip() {
    // The leading FF in the colour value makes the grey fully opaque.
    Text(
        text = stringResource(R.string.feedback_description_tip),
        fontSize = 14.sp,
        color = Color(0xFF999999)
    )
}

/*
 * Builds the white card that explains what deleting the account involves: a grey heading followed
 * by six numbered lines, each from its own string resource. The content lives in a top-level
 * lambda typed as a ColumnScope extension, which matches Card's content parameter, so
 * DeleteAccountInfoCard passes it in directly. ActionItem renders each line by prefixing the
 * number it is given.
 */
package com.bridenia.echoloan.ui.mine.deleteAccount

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ng.loan.dompet.R

// Card content listing what happens when the account is deleted
val deleteAccountInfoCardLambda: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.Companion
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题
        Spacer(Modifier.Companion.height(20.dp))
        // The heading uses the same 14 sp size and 20 sp line height as the items, but in lighter
        // grey (666666 against 333333 in ActionItem).
        Text(
            text = stringResource(id = R.string.delete_account_item),
            color = Color(0xFF666666),
            fontSize = 14.sp,
            lineHeight = 20.sp
        )
        Spacer(Modifier.Companion.height(4.dp))

        // 说明项目
        ActionItem(stringResource(id = R.string.delete_account_item1), 1)
        // Numbers are passed by hand, so adding or removing an item means renumbering the calls
        // after it, because ActionItem does not count for itself.
        ActionItem(stringResource(id = R.string.delete_account_item2), 2)
        ActionItem(stringResource(id = R.string.delete_account_item3), 3)
        ActionItem(stringResource(id = R.string.delete_account_item4), 4)
        ActionItem(stringResource(id = R.string.delete_account_item5), 5)
        ActionItem(stringResource(id = R.string.delete_account_item6), 6)

        // Card adds no padding of its own, so this 16 dp gap and the 20 dp spacer at the top are
        // the only vertical margins inside the card.
        Spacer(modifier = Modifier.Companion.height(16.dp))
    }
}

/** The white card that lists what deleting the account does, as AppliedDeleteCard's card. */
@Composable
fun DeleteAccountInfoCard() {
    // Unlike AppliedDeleteCard, this card has no vertical padding, so the caller sets the spacing
    // around it.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        content = deleteAccountInfoCardLambda
    )
}

/** One numbered line of the card: "1. text". */
@Composable
fun ActionItem(text: String, index: Int) {
    // The index is printed as given. For example, index 3 with text "Stop" gives "3. Stop", and a
    // zero, negative or repeated number appears unchanged.
    Text(
        text = "$index. $text",
        modifier = Modifier.padding(vertical = 4.dp),
        color = Color(0xFF333333),
        fontSize = 14.sp,
        lineHeight = 20.sp
    )
}

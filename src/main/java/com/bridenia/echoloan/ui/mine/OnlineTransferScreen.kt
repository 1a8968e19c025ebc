/*
 * Renders a transfer-details screen inside a title-bar scaffold: a grey body holds a white rounded
 * card of labelled payment fields, and a fixed white footer holds an action button. Most fields
 * come from PaymentItem, a label-over-value column with an optional divider. The account-number
 * entry is built inline so a copy button can sit beside it; that button puts the number on the
 * system clipboard and shows a toast. Both buttons use the same debounce: a remembered timestamp
 * rejects clicks arriving less than 800 ms after the last accepted one.
 */
package com.bridenia.echoloan.ui.mine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.didiglobal.booster.instrument.ShadowToast
import com.bridenia.echoloan.ui.common.BasicTitleBarScreen
import com.ng.loan.dompet.R

/**
 * Description: Online Transfer
 */
@Composable
fun OnlineTransferScreen() {
    // The context is captured during composition because the onClick lambdas run later, outside
    // composition, where LocalContext.current cannot be read.
    val context = LocalContext.current
    // One local feeds both the displayed account number and the clipboard copy, so what the user
    // sees and what gets copied always match.
    val card = "88888888888"
    // Screen with a title bar
    BasicTitleBarScreen(
        "Online Transfer"
    ) {
        // The outer column stacks the body above the footer; the body's weight(1f) gives it
        // whatever height remains after the fixed 108 dp footer.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) is only available because this Box is a direct child of a Column;
            // fillMaxSize then fills that weighted slot.
            Box(
                modifier = Modifier
                    .background(Color(0xFFF0F3F5))
                    .fillMaxSize()
                    .weight(1f),
                contentAlignment = Alignment.TopStart,
            ){
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The padding sits in the Surface modifier, so it forms a 16 dp margin outside
                    // the rounded white card rather than an inset inside it.
                    Surface(
                        shape = RoundedCornerShape(20.dp),
                        color = Color.White,
                        modifier = Modifier
                            .padding(16.dp)
                    ) {
                        Column(
                            modifier = Modifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Passing true draws a separator under this entry; only the last entry
                            // in the card passes false.
                            PaymentItem(
                                "Payment due",
                                "Online Transfer",
                                true
                            )
                            PaymentItem(
                                stringResource(R.string.mine_offline_account_bank_name),
                                "Zenith Bank",
                                true
                            )
                            // The 16/20 dp padding copies PaymentItem's padding so this hand-built
                            // row lines up with the generated entries above and below.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 20.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Unlike PaymentItem, this column has no spacedBy(8.dp), so its
                                // label and value sit closer together.
                                Column(
                                    modifier = Modifier,
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    Text(
                                        text = stringResource(R.string.mine_offline_account_account_number),
                                        color = Color(0xFF999999),
                                        fontSize = 12.sp
                                    )
                                    Text(
                                        text = card,
                                        color = Color(0xFF666666),
                                        fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Start
                                    )
                                }
                                // remember keeps the timestamp across recompositions; a plain
                                // local would reset to 0 on each recompose. Because the initial
                                // value is 0, the first click always passes. Example: a click at
                                // t=1000 is accepted; one at 1500 (difference 500) is rejected and
                                // leaves the stamp at 1000; one at 1850 (difference 850) is
                                // accepted.
                                val lastClickTime = remember { mutableLongStateOf(0L) }
                                // An accepted click replaces the primary clip with a plain-text
                                // clip labelled "text" holding the card value, then shows a short
                                // toast from a string resource.
                                OutlinedButton(
                                    onClick = {
                                        // Ignore clicks within 800 ms of the previous one
                                        val now = System.currentTimeMillis()
                                        if (now - lastClickTime.longValue < 800) return@OutlinedButton
                                        lastClickTime.longValue = now
                                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                        val clip = ClipData.newPlainText("text", card)
                                        clipboard.setPrimaryClip(clip)
                                        ShadowToast.show(
                                            Toast.makeText(
                                                context,
                                                R.string.public_mine_copy2clipboard,
                                                Toast.LENGTH_SHORT
                                            )
                                        )
                                    },
                                    modifier = Modifier.width(53.dp).height(24.dp),
                                    colors = ButtonDefaults.outlinedButtonColors(
                                        contentColor = Color(0xFF3895FF)
                                    ),
                                    border = BorderStroke(
                                        1.dp,
                                        Color(0xFF3895FF)
                                    ),
                                    contentPadding = PaddingValues(
                                        start = 12.dp,
                                        end = 12.dp
                                    )
                                ) {

                                }
                            }
                            // Because the account-number row is not a PaymentItem, its separator
                            // is drawn here, with the same inset, thickness and colour PaymentItem
                            // uses.
                            HorizontalDivider(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                thickness = 0.5.dp,
                                color = Color(0xFFEAEDF0)
                            )
                            // false because this is the last entry in the card, so no trailing
                            // separator is drawn.
                            PaymentItem(
                                stringResource(R.string.mine_offline_account_account_name),
                                "Alex Reed",
                                false
                            )
                        }
                    }
                    // The top padding is 0 because the card above already has 16 dp of bottom
                    // padding; together they keep a single 16 dp gap.
                    Surface(
                        shape = RoundedCornerShape(16.dp),
                        color = Color(0xFFF6F8FC),
                        modifier = Modifier
                            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
                    ) {

                    }
                }
            }
            // The footer has a fixed 108 dp height and stays at the bottom because the weighted
            // body above absorbs all the remaining space.
            Column(
                modifier = Modifier
                    .background(Color.White)
                    .fillMaxWidth()
                    .height(108.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This timestamp is separate from the copy button's, so a click on one button
                // never suppresses a click on the other.
                val lastClickTime = remember { mutableLongStateOf(0L) }
                Button(
                    onClick = {
                        val now = System.currentTimeMillis()
                        if (now - lastClickTime.longValue < 800) return@Button
                        lastClickTime.longValue = now
                    },
                    modifier = Modifier.padding(16.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF3895FF),
                        contentColor = Color.White
                    )
                ) {

                }
            }
        }
    }

}

/**
 * PaymentItem emits two sibling nodes, the padded column and an optional divider, so it stacks
 * correctly only when called from a vertically arranged parent such as a Column.
 */
@Composable
fun PaymentItem(
    title: String,
    content: String,
    showDivider: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = Color(0xFF999999),
            fontSize = 12.sp
        )
        Text(
            text = content,
            color = Color(0xFF666666),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
    // The divider is emitted outside the padded column, so only its own 16 dp horizontal inset
    // applies instead of stacking onto the column's padding.
    if (showDivider) {
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 0.5.dp,
            color = Color(0xFFEAEDF0)
        )
    }
}

/**
 * The preview renders the full screen with a background so the white card and footer stay visible
 * in the IDE.
 */
@Preview(showBackground = true)
@Composable
fun OnlineTransferPreview() {
    OnlineTransferScreen()
}

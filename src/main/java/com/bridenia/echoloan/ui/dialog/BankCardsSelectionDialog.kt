/*
 * Draws a bottom sheet over a dark backdrop listing the user's bank cards. The card whose number
 * equals currentSelectBankCard is highlighted. Taps are routed to three callbacks: the backdrop
 * dismisses, a card row selects that card, and the last row adds an account. The sheet only
 * reports choices; the caller owns the list, the current selection and closing the sheet.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridenia.echoloan.ui.duplicateClick
import com.ng.loan.dompet.model.BankCardBean
import com.ng.loan.dompet.utils.StringUtils

/**
 * The receiving-card sheet of the withdraw page: the bound cards (masked, the current one marked),
 * a tap picks one; "Add account" binds another; a tap outside dismisses.
 */
@Composable
fun BankCardsSelectionDialog(
    bankCardList: List<BankCardBean>,
    onDismissRequest: () -> Unit,
    onCardSelected: (BankCardBean) -> Unit,
    currentSelectBankCard: String,
    addAccount: () -> Unit,
) {
    // The full-screen backdrop takes taps outside the sheet and turns them into a dismiss.
    Box(
        Modifier.fillMaxSize().background(Color(0xB3000000)).duplicateClick(onClick = onDismissRequest),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The empty click on the sheet takes taps that land on it, so they do not reach the
        // backdrop and close it.
        Column(
            Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .duplicateClick {}.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text("Bank account", fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color(0xFF191A17))
            bankCardList.forEach { card ->
                val selected = card.cardNo == currentSelectBankCard
                Row(
                    Modifier.fillMaxWidth()
                        .background(if (selected) Color(0xFFE6EEFA) else Color(0xFFF6F8FC), RoundedCornerShape(8.dp))
                        .duplicateClick { onCardSelected(card) }.padding(12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // A missing bank name shows as blank.
                    Text(card.bankName ?: "", color = Color(0xFF666666), fontSize = 14.sp)
                    // The number shown is the masked form. A null result from maskNumber shows
                    // nothing.
                    Text(StringUtils.maskNumber(card.cardNo) ?: "", color = Color(0xFF191A17), fontSize = 14.sp)
                }
            }
            // Only calls addAccount; closing the sheet or refreshing the list is left to the
            // caller.
            Text(
                "Add account", color = Color(0xFF3895FF), fontSize = 14.sp,
                modifier = Modifier.fillMaxWidth().duplicateClick(onClick = addAccount).padding(vertical = 12.dp)
            )
        }
    }
}

/*
 * Shows the bank account for offline transfers: bank, account number and account name from the app
 * configuration, with a Copy button under the number. Copy puts the number on the system clipboard
 * and confirms with a short toast.
 */
package com.bridenia.echoloan.ui.mine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bridenia.echoloan.ui.common.BasicTitleBarScreen
import com.ng.loan.dompet.R
import com.ng.loan.dompet.config.AppConfigManager

/** The account an offline transfer is paid into (bank, number with a copy button, name), from the app configuration. */
@Composable
fun OfflineTransferScreen() {
    val context = LocalContext.current
    // When there is no configuration, every row shows empty text.
    val config = AppConfigManager.getAppConfig()
    // Read once so the row and the Copy button use the same string.
    val accountNumber = config?.OFFLINE_ACCOUNT_NUMBER.orEmpty()
    BasicTitleBarScreen(stringResource(R.string.loan_text_offline_transfer), screenName = "Offline_transfer_page") {
        Surface(shape = RoundedCornerShape(20.dp), color = Color.White, modifier = Modifier.padding(16.dp)) {
            Column {
                PaymentItem(stringResource(R.string.mine_offline_account_bank_name), config?.OFFLINE_ACCOUNT_BANK.orEmpty(), true)
                PaymentItem(stringResource(R.string.mine_offline_account_account_number), accountNumber, true)
                // Goes to the system clipboard service directly with the label "text". It copies
                // even when the number is empty.
                TextButton(onClick = {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", accountNumber))
                    Toast.makeText(context, R.string.public_mine_copy2clipboard, Toast.LENGTH_SHORT).show()
                }, modifier = Modifier.padding(horizontal = 8.dp)) { Text("Copy") }
                // Bank name and number are passed true and the name false, matching the last-row
                // flag used for the repayment rows.
                PaymentItem(stringResource(R.string.mine_offline_account_account_name), config?.OFFLINE_ACCOUNT_NAME.orEmpty(), false)
            }
        }
    }
}

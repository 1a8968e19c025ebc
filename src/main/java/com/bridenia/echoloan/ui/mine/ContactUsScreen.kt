/*
 * Lays out the contact page as a title bar with a grey background and one white rounded card. The
 * card's rows come from ContactUsScreenCardContent, which gets the context and the clipboard.
 * ContactInfoItem draws one row and a thin divider, and hands the tap to its onClick. Leaving the
 * page records a page view.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridenia.echoloan.ui.common.BasicTitleBarScreen
import com.bridenia.echoloan.ui.duplicateClick
import com.ng.loan.dompet.commonui.trace.TrackEventHelper

/** Contact us: online feedback and the customer-service contacts, in one white card. */
@Composable
fun ContactUsScreen() {
    // Read here during composition and passed down, since the row content is built outside a
    // composable scope.
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current
    BasicTitleBarScreen(
        title = "Contact Us",
        showPhoneButton = false,
        screenName = "Contact_us",
        onLeavePageEvent = { TrackEventHelper.trackPageView(it, "Contact_us", "") }
    ) {
        Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF0F3F5)).padding(16.dp)) {
            Column(modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(16.dp))) {
                // Constructs the content object and invokes it at once, inside the card's Column.
                ContactUsScreenCardContent(context, clipboardManager)()
            }
        }
    }
}

/** A contact row: what it is (key) over the contact (value); a tap runs the row's action. */
@Composable
fun ContactInfoItem(key: String, value: String, type: String?, onClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().duplicateClick(onClick = onClick).padding(vertical = 16.dp)) {
        Text(key, color = Color(0xFF666666), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Text(value, modifier = Modifier.padding(top = 4.dp), color = Color(0xFF0161E8), fontSize = 14.sp)
    }
    // Drawn after every row, the last one included.
    HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFEAEDF0))
}
